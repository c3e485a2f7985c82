/*
 * Turns Bluetooth adapter state broadcasts into Unity messages and matching mediator callbacks.
 * Only the turning-off state (or a missing state) and the fully-on state act; every other state is
 * ignored.
 */
package com.valmetra.unity.bluetoothmediator;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AdapterStateReceiver extends BroadcastReceiver {
	private BluetoothMediator mediator;

	AdapterStateReceiver(BluetoothMediator bluetoothMediator) {
		mediator = bluetoothMediator;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
			switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE)) {
				// A missing EXTRA_STATE yields this default value, which is handled the same as
				// the adapter turning off.
				case Integer.MIN_VALUE:
				// Acting on turning-off rather than off lets Unity and the mediator react before
				// the adapter is fully down.
				case BluetoothAdapter.STATE_TURNING_OFF:
					BluetoothMediator.UnityMessenger.instance.send("onBluetoothAdapterDisabled", "1");
					mediator.onAdapterDisabled();
					break;
				case BluetoothAdapter.STATE_ON:
					BluetoothMediator.UnityMessenger.instance.send("onBluetoothAdapterEnabled", "1");
					mediator.onAdapterEnabled();
					break;
				default:
					break;
			}
		}
	}
}
