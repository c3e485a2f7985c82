/*
 * Tracks Bluetooth discovery for the mediator by writing into its shared device sets. Discovery
 * start resets the sets from the bonded devices. Each found device is added, and Unity hears only
 * of devices that either set lacked. Discovery finish is handed to the mediator. Every event is
 * dropped while the mediator reports Bluetooth unavailable.
 */
package com.valmetra.unity.bluetoothmediator;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashSet;

final class DiscoveryReceiver extends BroadcastReceiver {
	private BluetoothMediator mediator;

	DiscoveryReceiver(BluetoothMediator bluetoothMediator) {
		mediator = bluetoothMediator;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!mediator.isBluetoothAvailable())
			return;

		String action = intent.getAction();

		// Device found
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			// Get the BluetoothDevice object from the Intent
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			boolean isNew = mediator.discoveredDevices.add(device);
			// The add runs before the OR, so it always executes. A bonded device, already seeded
			// into discoveredDevices, is still new to newDevices, so it is reported once per
			// discovery.
			isNew = mediator.newDevices.add(device) || isNew;

			if (isNew) {
				BluetoothMediator.UnityMessenger.instance.send("onBluetoothDiscoveryDeviceFound", BluetoothDeviceInfo.fromObject(device));
			}

		// Discovery start
		} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
			mediator.bondedDevicesAtStart = new LinkedHashSet<BluetoothDevice>(BluetoothMediator.bluetoothAdapter.getBondedDevices());

			// Seeding with bonded devices keeps them in the result even if discovery never reports
			// them.
			mediator.discoveredDevices = new LinkedHashSet<BluetoothDevice>(mediator.bondedDevicesAtStart);
			mediator.newDevices = new LinkedHashSet<BluetoothDevice>();

			BluetoothMediator.UnityMessenger.instance.send("onBluetoothDiscoveryStarted", "1");

			// Discovery end
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			mediator.onDiscoveryFinished();
		}
	}
}
