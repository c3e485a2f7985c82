package com.valmetra.unity.bluetoothmediator;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;

import com.unity3d.player.UnityPlayer;

import java.util.LinkedHashSet;

/**
 * Reports the Bluetooth adapter's state and its discoveries to a Unity game object.
 */
public final class BluetoothMediator {
	// Request code of the mediator's own request to turn the adapter on.
	static final int REQUEST_ENABLE_BLUETOOTH = 0xB10E;

	static BluetoothAdapter bluetoothAdapter;

	LinkedHashSet<BluetoothDevice> bondedDevicesAtStart = new LinkedHashSet<BluetoothDevice>();
	LinkedHashSet<BluetoothDevice> discoveredDevices = new LinkedHashSet<BluetoothDevice>();
	LinkedHashSet<BluetoothDevice> newDevices = new LinkedHashSet<BluetoothDevice>();

	/**
	 * Unity's start: replies go to gameObject. Registers the receivers on the activity, then starts
	 * a discovery, or asks the user to turn the adapter on.
	 */
	public static void start(Activity activity, String gameObject) {
		UnityMessenger.instance = new UnityMessenger(gameObject);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothMediator mediator = new BluetoothMediator();

		activity.registerReceiver(new AdapterStateReceiver(mediator), new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
		IntentFilter discovery = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		discovery.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		discovery.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		activity.registerReceiver(new DiscoveryReceiver(mediator), discovery);

		if (mediator.isBluetoothAvailable())
			mediator.onAdapterEnabled();
		else
			activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
	}

	boolean isBluetoothAvailable() {
		return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
	}

	void onAdapterEnabled() {
		bluetoothAdapter.startDiscovery();
	}

	void onAdapterDisabled() {
		bondedDevicesAtStart.clear();
		discoveredDevices.clear();
		newDevices.clear();
	}

	void onDiscoveryFinished() {
		UnityMessenger.instance.send("onBluetoothDiscoveryFinished", "1");
	}

	/**
	 * Acts only on the mediator's own enable request; an accepted one is reported by
	 * AdapterStateReceiver when the adapter is on.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ENABLE_BLUETOOTH && resultCode != Activity.RESULT_OK)
			UnityMessenger.instance.send("onBluetoothAdapterDisabled", "1");
	}

	static final class UnityMessenger {
		static UnityMessenger instance;

		private final String gameObject;

		private UnityMessenger(String gameObject) {
			this.gameObject = gameObject;
		}

		void send(String methodName, String message) {
			UnityPlayer.UnitySendMessage(gameObject, methodName, message);
		}
	}
}
