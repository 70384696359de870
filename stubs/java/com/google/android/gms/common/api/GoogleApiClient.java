/*
 * Stand-in for Google Play services' API client (the sign-in service is not rebuilt here): it is
 * connected while GameHelper has signed a device account in, and knows that account.
 */
package com.google.android.gms.common.api;

import android.accounts.Account;

public class GoogleApiClient {
	private Account m_account = null;

	public boolean isConnected() {
		return m_account != null;
	}

	/** The signed-in account, or null while not connected. */
	public Account getAccount() {
		return m_account;
	}

	public void connect(Account account) {
		m_account = account;
	}

	public void disconnect() {
		m_account = null;
	}
}
