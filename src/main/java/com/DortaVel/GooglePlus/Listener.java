/*
 * Receives connection callbacks for the client built in GooglePlus.onCreate and routes them back
 * to that activity instance. A successful connection leads to getProfileInformation. A failure
 * either starts a resolution whose outcome arrives in GooglePlus.onActivityResult, or reports the
 * failure to Unity and closes the activity.
 */
package com.DortaVel.GooglePlus;

import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.unity3d.player.UnityPlayer;

public class Listener implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, GooglePlayServicesClient.ConnectionCallbacks {
	/**
	 * Public so the static entry points in GooglePlus can reach the live activity through the
	 * listener.
	 */
	public GooglePlus googlePlus;
	
	public Listener(GooglePlus gPlus) {
		googlePlus = gPlus;
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		System.out.println("Unity - con fail " + result.toString());
        if (result.hasResolution()) {
        	System.out.println("Unity - has res");
	        try {
	            result.startResolutionForResult(googlePlus, GooglePlus.REQUEST_CODE_RESOLVE_ERR);
	        } catch (IntentSender.SendIntentException e) {
	        	System.out.println("Unity - con fail exc " + e.getMessage());
	            // When the resolution cannot be launched, the client simply tries to connect
	            // again.
	            GooglePlus.mApiClient.connect();
	        }
        } else {
        	if(GooglePlus.gameObject != null && GooglePlus.onConnectionFailed != null)
        		UnityPlayer.UnitySendMessage(GooglePlus.gameObject, GooglePlus.onConnectionFailed, result.toString());
        	// With no resolution available the failure text goes to Unity and the helper activity
        	// closes.
        	googlePlus.finish();
        }
        // The result is stored on every failure path, so a later Login tries to resolve it instead
        // of reconnecting.
        GooglePlus.mConnectionResult = result;
    }

	@Override
	public void onConnected(Bundle connectionHint) {
		// Loads the profile, which reports to Unity and finishes the activity.
		googlePlus.getProfileInformation();
	}

	@Override
	public void onDisconnected() {
		
	}

	@Override
	public void onConnectionSuspended(int cause) {
		
	}

}
