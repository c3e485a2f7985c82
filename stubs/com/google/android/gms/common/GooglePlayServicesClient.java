package com.google.android.gms.common;

import android.os.Bundle;

/**
 * Stand-in for Google Play services' older client callbacks.
 */
public interface GooglePlayServicesClient {
	interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onDisconnected();
	}
}
