package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google+'s entry class. Who is signed in for the app and who their connected people
 * are is set here by a run or a test, playing the user and Google's servers.
 */
public final class Plus {
	public static final Api API = new Api();
	public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
	public static final Scope SCOPE_PLUS_PROFILE = new Scope("profile");
	public static final People PeopleApi = new People();
	public static final Account AccountApi = new Account();

	public static Person signedIn;
	public static final List<Person> connectedPeople = new ArrayList<Person>();

	public static final class Account {
		public void clearDefaultAccount(GoogleApiClient client) {
			if (!client.isConnected())
				throw new IllegalStateException("GoogleApiClient must be connected.");
			signedIn = null;
		}

		public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client) {
			client.disconnect();
			return new PendingResult<Status>(new Status(0));
		}
	}
}
