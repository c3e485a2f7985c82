/*
 * Checks the Google+ bridge as Unity uses it: each static entry point starts the GooglePlus
 * activity from the game, and the test builds that activity from the started intent so it can
 * connect, answer and finish. Replies to Unity are read back from log entries tagged Unity, in the
 * form object.method(message). Sign-in outcomes are set through Plus.signedIn and
 * Plus.connectedPeople, and failures by handing a ConnectionResult to Listener. GooglePlus keeps
 * its client, its result and its listener in static fields, so the setup resets them before every
 * test.
 */
package com.DortaVel.GooglePlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.DortaVel.Notifications.NotificationActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GooglePlusTest {
	/** Unity's activity, noting the request code of each activity started from it for a result. */
	public static class UnityActivity extends NotificationActivity {
		/**
		 * One request code per startActivityForResult that reaches this activity, in call order.
		 */
		final List<Integer> requestCodes = new ArrayList<>();

		/**
		 * Overriding the three-argument form also catches two-argument calls, because Activity
		 * routes those through it with null options.
		 */
		@Override
		public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
			requestCodes.add(requestCode);
			// The call still goes on, so Robolectric's shadow records the intent for
			// getNextStartedActivityForResult.
			super.startActivityForResult(intent, requestCode, options);
		}
	}

	private UnityActivity game;

	@Before
	public void initAsUnityDoes() throws Exception {
		// GooglePlus keeps its client in static fields: start each test as a fresh game would.
		Field listener = GooglePlus.class.getDeclaredField("connectionListener");
		// connectionListener is private, so it is opened by reflection; set(null, null) then
		// writes the static field.
		listener.setAccessible(true);
		listener.set(null, null);
		GooglePlus.mApiClient = null;
		GooglePlus.mConnectionResult = null;
		// Clears the account and the friends, so no test sees those left by an earlier one.
		Plus.signedIn = null;
		Plus.connectedPeople.clear();
		game = Robolectric.buildActivity(UnityActivity.class).create().get();
		// Names the game object Game and the three callback methods that sent() and the tests look
		// up.
		GooglePlus.GooglePlus_Init(game, "Game", "OnConnected", "OnDisconnected", "OnFailed");
	}

	/** What Unity's method got, or null. */
	private static String sent(String method) {
		// Returns the first match, so a method sent twice in one test gives its earliest message.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			if (item.msg.startsWith("Game." + method + "("))
				return item.msg.substring(method.length() + 6, item.msg.length() - 1);
		return null;
	}

	/** Android creating the GooglePlus activity that the entry point started. */
	private GooglePlus startedGooglePlus() {
		// getNextStartedActivity removes the intent it returns, so each call takes the next
		// activity that was started.
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(GooglePlus.class.getName(), started.getComponent().getClassName());
		// create() runs the activity's onCreate; the tests expect it to do the requested work
		// there and finish.
		return Robolectric.buildActivity(GooglePlus.class, started).create().get();
	}

	private GooglePlus login() {
		// The picture URL carries sz=64 so the tests can check that replies carry size 50 instead.
		Plus.signedIn = new Person("p1", "Anna", "http://pics.example/anna?sz=64");
		GooglePlus.GooglePlus_Login();
		return startedGooglePlus();
	}

	@Test
	public void loginSendsTheProfileToUnity() throws Exception {
		GooglePlus googlePlus = login();
		JSONObject me = new JSONObject(sent("OnConnected"));
		assertEquals("p1", me.getString("id"));
		assertEquals("Anna", me.getString("name"));
		assertEquals("http://pics.example/anna?sz=50", me.getString("pic"));
		// The activity is expected to finish once the profile has been sent.
		assertTrue(googlePlus.isFinishing());
	}

	@Test
	public void loginWithoutAccountResolvesAndReconnectsOnlyOnOk() {
		// With no account set, connecting is expected to fail with a resolution, started for a
		// result as the account chooser.
		GooglePlus.GooglePlus_Login();
		GooglePlus googlePlus = startedGooglePlus();
		IntentForResult chooser = shadowOf(googlePlus).getNextStartedActivityForResult();
		assertEquals(GooglePlus.REQUEST_CODE_RESOLVE_ERR, chooser.requestCode);

		// Cancelling the chooser gives no connection and ends the activity.
		shadowOf(googlePlus).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		assertNull(sent("OnConnected"));
		assertTrue(googlePlus.isFinishing());

		// Logging in again resolves again, and the chooser's answer comes back to GooglePlus.
		GooglePlus.GooglePlus_Login();
		googlePlus = startedGooglePlus();
		chooser = shadowOf(googlePlus).getNextStartedActivityForResult();
		Plus.signedIn = new Person("p1", "Anna", "http://pics.example/anna?sz=64");
		// No request with this code reached the game activity in either attempt.
		assertFalse(game.requestCodes.contains(GooglePlus.REQUEST_CODE_RESOLVE_ERR));
		// Once the account is set, an OK result is expected to reconnect and send the profile.
		shadowOf(googlePlus).receiveResult(chooser.intent, Activity.RESULT_OK, null);
		// The regex pulls the id value out of the JSON reply; the whole string turns into p1 only
		// if that field is present.
		assertEquals("p1", sent("OnConnected").replaceAll(".*\"id\":\"(\\w+)\".*", "$1"));
		assertNull(sent("OnFailed"));
	}

	@Test
	public void failureWithoutResolutionTellsUnityAndFinishes() {
		GooglePlus.GooglePlus_Login();
		GooglePlus googlePlus = startedGooglePlus();
		// A null resolution makes hasResolution() false, so nothing can be started; the failure
		// text carries the ConnectionResult's toString, hence statusCode=7.
		new Listener(googlePlus).onConnectionFailed(new ConnectionResult(7, null));
		assertTrue(sent("OnFailed").contains("statusCode=7"));
		assertTrue(googlePlus.isFinishing());
	}

	@Test
	public void friendsReachUnityAsJson() throws Exception {
		login();
		// Added after login, so the friend has to be read when GetFriends runs, not when the
		// connection is made.
		Plus.connectedPeople.add(new Person("p2", "Bruno", "http://pics.example/bruno?sz=64"));
		GooglePlus.GooglePlus_GetFriends();
		JSONArray friends = new JSONObject(sent("GotFriends")).getJSONArray("friends");
		// Only the one added person is listed; the signed-in account is not among the friends.
		assertEquals(1, friends.length());
		assertEquals("p2", friends.getJSONObject(0).getString("id"));
		assertEquals("Bruno", friends.getJSONObject(0).getString("name"));
		assertEquals("http://pics.example/bruno?sz=50", friends.getJSONObject(0).getString("pic"));
	}

	@Test
	public void logoutRevokeAndFriendsBeforeLoginCloseTheirActivity() throws Exception {
		// Called before any login; each entry point is still expected to finish its activity.
		GooglePlus.GooglePlus_Logout();
		assertTrue(startedGooglePlus().isFinishing());
		// Resets the static state, so the next entry point starts from a fresh init.
		initAsUnityDoes();
		GooglePlus.GooglePlus_RevokePermissions();
		assertTrue(startedGooglePlus().isFinishing());
		initAsUnityDoes();
		GooglePlus.GooglePlus_GetFriends();
		assertTrue(startedGooglePlus().isFinishing());
		// GetFriends without a connection is expected to send an empty JSON object.
		assertEquals("{}", sent("GotFriends"));
	}

	@Test
	public void logoutDisconnectsAndClearsTheAccount() {
		login();
		GooglePlus.GooglePlus_Logout();
		// Logout is expected to leave the client disconnected and the account cleared.
		assertFalse(GooglePlus.mApiClient.isConnected());
		assertNull(Plus.signedIn);
	}

	@Test
	public void revokeDisconnects() {
		login();
		GooglePlus.GooglePlus_RevokePermissions();
		assertFalse(GooglePlus.mApiClient.isConnected());
		assertNull(Plus.signedIn);
	}

	@Test
	public void shareStartsTheShareIntentForResult() {
		GooglePlus.GooglePlus_Share("Ho vinto!", "http://game.example/score");
		IntentForResult share = shadowOf(game).getNextStartedActivityForResult();
		// The share is started from the game activity with this fixed request code.
		assertEquals(0x11A82, share.requestCode);
		assertEquals(Intent.ACTION_SEND, share.intent.getAction());
		assertEquals("Ho vinto!", share.intent.getStringExtra(Intent.EXTRA_TEXT));
		// The URL is expected as the intent's data and the text as EXTRA_TEXT.
		assertEquals("http://game.example/score", share.intent.getDataString());
	}
}
