package com.DortaVel.GooglePlus;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusShare;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlus extends Activity implements ResultCallback<People.LoadPeopleResult> {
	/**
	 * Used both here and in Listener to start connection resolution, and matched in
	 * onActivityResult.
	 */
	public static final int REQUEST_CODE_RESOLVE_ERR = 9000;
	public static GoogleApiClient mApiClient;
	private static Listener connectionListener;
	public static Activity activity;
	/**
	 * Unity target object and method names set by GooglePlus_Init; every send of profile or
	 * failure data checks them for null first.
	 */
	public static String onConnected = null, onDisconnected = null, onConnectionFailed = null, gameObject = null;
	/**
	 * Set by Listener.onConnectionFailed and cleared after a successful resolution; while set,
	 * Login resolves instead of connecting.
	 */
	public static ConnectionResult mConnectionResult = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Selects the action; codes other than 0 to 3 match no case, so the activity stays open
		// with a client that is built but not connected.
		int toDo = getIntent().getExtras().getInt("toDo");
		
		// The listener is bound to this instance before the client is built, so its connection
		// callbacks act on the newest activity.
		connectionListener = new Listener(this);
		// quando istanzio l'API registro il listener della connessione
        mApiClient = new GoogleApiClient.Builder(this)
        .addConnectionCallbacks(connectionListener)
        .addOnConnectionFailedListener(connectionListener)
        .addApi(Plus.API)
        .addScope(Plus.SCOPE_PLUS_PROFILE)
         .addScope(Plus.SCOPE_PLUS_LOGIN)
        .build();

		switch(toDo) {
			case 0: { // login
				// Login does not finish the activity here; it stays open until the connection or
				// profile callbacks close it.
				Login();
				
				break;
			}
			case 1: { // Logout
				Logout();
				finish();
				break;
			}
			case 2: { // GetFriends
				getFriends();
				break;
			}
			case 3: { // RevokePermissions
				RevokePermissions();
				finish();
				break;
			}
		}
	}
	
	/**
	 * Back presses are ignored, so the activity closes only through the finish calls in the flows.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	/**
	 * Must run before the other static entry points, since they start intents from the stored
	 * activity.
	 */
	public static void GooglePlus_Init(Activity a, String gO, String onC, String onD, String onCF) {
		activity = a;
		gameObject = gO;
		onConnected = onC;
		onDisconnected = onD;
		onConnectionFailed = onCF;
		
	}
	
	/**
	 * With a live instance the login runs on it directly; otherwise a new activity is opened with
	 * code 0.
	 */
	public static void GooglePlus_Login() {
		if(connectionListener != null && mApiClient != null)
			connectionListener.googlePlus.Login();
		else {
			Intent i = new Intent(activity, GooglePlus.class);
			i.putExtra("toDo", 0);
			activity.startActivity(i);
		}
	}
	
	/*
	 * Connette l'utente al profilo Google Plus
	 */
	public void Login() {
		// Three paths: connected clients go straight to the profile; with no stored failure
		// connect() is called and its outcome arrives in Listener; with a stored failure its
		// resolution is started.
		if(mApiClient.isConnected() == false) {
			if(mConnectionResult == null) {
				mApiClient.connect();
			} else {
		        try {
		            //resolving the connection failure
		        	mConnectionResult.startResolutionForResult(this, REQUEST_CODE_RESOLVE_ERR);
		        } catch (IntentSender.SendIntentException e) {
		        	// If the resolution cannot be launched, the stored failure is dropped and a
		        	// plain connect is tried.
		        	mConnectionResult = null;
		            mApiClient.connect();
		        }
			}
		} else {
			getProfileInformation();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
	    System.out.println("Unity - onResult " + requestCode + " " + responseCode);
		// Only a successful return from resolution clears the stored failure and reconnects; a
		// cancel keeps it and closes this activity, so the next Login opens a new one and resolves
		// again.
		if (requestCode == REQUEST_CODE_RESOLVE_ERR && responseCode == RESULT_OK) {
			System.out.println("Unity - Connecting...");
        	mConnectionResult = null;
	        mApiClient.connect();
	    } else if (requestCode == REQUEST_CODE_RESOLVE_ERR) {
	    	// Clearing the static client also makes the next GooglePlus_Logout,
	    	// GooglePlus_RevokePermissions or GooglePlus_GetFriends call open a new activity.
	    	mApiClient = null;
	    	finish();
	    }
	}
	
	public static void GooglePlus_GetFriends() {
		if(connectionListener != null && mApiClient != null)
			connectionListener.googlePlus.getFriends();
		else {
			Intent i = new Intent(activity, GooglePlus.class);
			i.putExtra("toDo", 2);
			activity.startActivity(i);
		}
	}
	
	/*
	 * Recupera informazioni sull'account Google Plus
	 */
	void getProfileInformation() {
		try {
	        System.out.println("Unity - Loading personal info");
			// Called from Login on a connected client and from Listener.onConnected.
			Person currentPerson = Plus.PeopleApi.getCurrentPerson(mApiClient);
	 
	        if (currentPerson != null) {
	        	 
	            // Info Profilo
	            String personID = currentPerson.getId();
	            String personName = currentPerson.getDisplayName();
	            String personPhotoUrl = currentPerson.getImage().getUrl();
	            // Drops the last two characters and appends 50, e.g. a URL ending in "ab" ends in
	            // "50"; a URL shorter than two characters throws and is reported through the catch
	            // below.
	            personPhotoUrl = personPhotoUrl.substring(0, personPhotoUrl.length() - 2) + 50;
		
	            JSONObject jo = new JSONObject();
	            
	            jo.put("id", personID);
	            jo.put("name", personName);
	            jo.put("pic", personPhotoUrl);
	            
	            // Success sends a JSON object with id, name and pic keys to the onConnected
	            // method.
	            if(gameObject != null && onConnected != null)
	            	UnityPlayer.UnitySendMessage(gameObject, onConnected, jo.toString());
	        } else {
	        	if(gameObject != null && onConnectionFailed != null)
	        		UnityPlayer.UnitySendMessage(gameObject, onConnectionFailed, "current person null");
	        }
		} catch(Exception e) {
			if(gameObject != null && onConnectionFailed != null)
        		UnityPlayer.UnitySendMessage(gameObject, onConnectionFailed, e.getMessage());
			e.printStackTrace();
		}
        // Runs after success, a null person or an exception alike, closing the helper activity.
        finish();
    }
	
	public static void GooglePlus_RevokePermissions() {
		// Unlike login and friends, this checks only the client, not connectionListener.
		if(mApiClient == null) {
			Intent i = new Intent(activity, GooglePlus.class);
			i.putExtra("toDo", 3);
			activity.startActivity(i);
		} else {
			connectionListener.googlePlus.RevokePermissions();
		}
	}
	
	void RevokePermissions() {
		// Like Logout, this needs a connected client.
		if(mApiClient.isConnected() == false)
			return;
		// The default account is cleared before access is revoked and the client disconnected.
		Plus.AccountApi.clearDefaultAccount(mApiClient);
		Plus.AccountApi.revokeAccessAndDisconnect(mApiClient)
	            .setResultCallback(new ResultCallback<Status>() {
	                // The revocation outcome is not reported to Unity.
	                @Override
	                public void onResult(Status status) {
	                }
	
	            });
	}
	
	/*
	 * Disconnette l'utente dal profilo Google Plus
	 */
	public static void GooglePlus_Logout() {
		if(mApiClient == null) {
			Intent i = new Intent(activity, GooglePlus.class);
			i.putExtra("toDo", 1);
			activity.startActivity(i);
		} else {
			connectionListener.googlePlus.Logout();
		}
	}
	
	public void Logout() {
		if (mApiClient.isConnected()) {
			// Clearing the default account before disconnecting means the next connect does not
			// reuse that account automatically.
			Plus.AccountApi.clearDefaultAccount(mApiClient);
	        mApiClient.disconnect();
	    }
	}
	
	/*
	 * Apre la finestra per pubblicare un post sul profilo Google Plus...
	 */
	public static void GooglePlus_Share(String mess, String url) {
		// Launch the Google+ share dialog with attribution to your app.
		Intent shareIntent = new PlusShare.Builder(activity)
		    .setType("text/plain")
		    .setText(mess)
		    .setContentUrl(Uri.parse(url))
		    .getIntent();

		activity.startActivityForResult(shareIntent, 0x11A82);
	}
	
    public void getFriends() {
    	// When not connected nothing is loaded: Unity gets the empty "{}", as for a failed load,
    	// and the activity closes.
    	if(mApiClient.isConnected())
    		Plus.PeopleApi.loadConnected(mApiClient).setResultCallback(this);
    	else {
    		UnityPlayer.UnitySendMessage(gameObject, "GotFriends", new JSONObject().toString());
    		finish();
    	}
    }
    
	@Override
	public void onResult(People.LoadPeopleResult loadPeopleResult) {
		// If the load fails, jo stays empty and Unity receives "{}"; on success it is
		// {"friends":[{"id":…,"name":…,"pic":…},…]}.
		JSONObject jo = new JSONObject();
		JSONArray ja = new JSONArray();
		
		if (loadPeopleResult.getStatus().isSuccess()) {
		    PersonBuffer people = loadPeopleResult.getPersonBuffer();
		    for (Person p : people) {
		    	String personID = p.getId();
	            String personName = p.getDisplayName();
	            String personPhotoUrl = p.getImage().getUrl();
	            // Same photo URL trimming as in getProfileInformation.
	            personPhotoUrl = personPhotoUrl.substring(0, personPhotoUrl.length() - 2) + 50;
		        JSONObject friend = new JSONObject();
		        try {
		            friend.put("id", personID);
		            friend.put("name", personName);
		            friend.put("pic", personPhotoUrl);
		        } catch (JSONException e) {
		            // A failed put is only printed; the friend object is still added with whatever
		            // keys it has.
		            e.printStackTrace();
		        }
		        ja.put(friend);
		    }
		    try {
		        jo.put("friends", ja);
		    } catch (JSONException e) {
		        e.printStackTrace();
		    }
		    // The person buffer is closed after its data has been copied into JSON.
		    people.close();
		}
		
        UnityPlayer.UnitySendMessage(gameObject, "GotFriends", jo.toString());
        // The result goes to the fixed Unity method GotFriends, not to one of the names set by
        // GooglePlus_Init.
        finish();
	}
}
