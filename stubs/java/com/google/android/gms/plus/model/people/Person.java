/*
 * Stand-in for a Google+ person (the sign-in service is not rebuilt here): the signed-in account's
 * owner, with an id that is fixed for the account's name.
 */
package com.google.android.gms.plus.model.people;

import android.accounts.Account;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Person {
	private final Account m_account;

	public Person(Account account) {
		m_account = account;
	}

	public String getId() {
		return UUID.nameUUIDFromBytes(m_account.name.getBytes(StandardCharsets.UTF_8)).toString();
	}

	public String getDisplayName() {
		return getNickname();
	}

	public String getNickname() {
		return m_account.name.split("@")[0];
	}

	public String getName() {
		return getNickname();
	}

	public String getAboutMe() {
		return "";
	}

	public String getUrl() {
		return "https://plus.google.com/" + getId();
	}
}
