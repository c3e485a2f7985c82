package com.valmetra.unity.bluetoothmediator.player.prime31;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;

import com.valmetra.unity.bluetoothmediator.BluetoothMediator;

/**
 * Static lifecycle hooks forwarded to the Bluetooth mediator.
 */
public class BluetoothUnityPlayerPrime31Proxy  {

	/**
	 * Only calls getDefaultAdapter() and ignores the returned adapter.
	 */
	public static void onCreate(Bundle savedInstance) {
		// Touches the default Bluetooth adapter; the returned value is not used.
		BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * Passes every activity result through unchanged; the mediator decides which results matter.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		BluetoothMediator.onActivityResult(requestCode, resultCode, data);
	}
	
}
