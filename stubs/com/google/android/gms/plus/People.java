package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

/**
 * Stand-in for Google+'s People API: answers from Plus.signedIn and Plus.connectedPeople.
 */
public final class People {
	public static final class LoadPeopleResult {
		private final Status status;
		private final PersonBuffer personBuffer;

		LoadPeopleResult(Status status, PersonBuffer personBuffer) {
			this.status = status;
			this.personBuffer = personBuffer;
		}

		public Status getStatus() {
			return status;
		}

		public PersonBuffer getPersonBuffer() {
			return personBuffer;
		}
	}

	public Person getCurrentPerson(GoogleApiClient client) {
		return Plus.signedIn;
	}

	public PendingResult<LoadPeopleResult> loadConnected(GoogleApiClient client) {
		// Always reports status 0, success, whatever the client's state, unlike the real call,
		// which can fail.
		return new PendingResult<LoadPeopleResult>(new LoadPeopleResult(new Status(0), new PersonBuffer(Plus.connectedPeople)));
	}
}
