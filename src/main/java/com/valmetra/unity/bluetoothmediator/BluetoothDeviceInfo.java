package com.valmetra.unity.bluetoothmediator;

import android.bluetooth.BluetoothDevice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What Unity gets for a found device: its name and address as a JSON object.
 */
final class BluetoothDeviceInfo {
	static String fromObject(BluetoothDevice device) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("name", device.getName());
			jo.put("address", device.getAddress());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}
}
