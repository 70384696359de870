/*
 * Stand-in for the Google+ API (the sign-in service is not rebuilt here): the account name and the
 * person come from the account that the client signed in.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
	public static final AccountApi AccountApi = new AccountApi();
	public static final PeopleApi PeopleApi = new PeopleApi();

	public static class AccountApi {
		public String getAccountName(GoogleApiClient client) {
			return client.isConnected() ? client.getAccount().name : null;
		}
	}

	public static class PeopleApi {
		public Person getCurrentPerson(GoogleApiClient client) {
			return client.isConnected() ? new Person(client.getAccount()) : null;
		}
	}
}
