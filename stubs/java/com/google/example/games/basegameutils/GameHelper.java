/*
 * Stand-in for the Google Play Games sign-in helper (the sign-in service is not rebuilt here):
 * signing in takes the device's Google account (AccountManager, type "com.google") and fails when
 * the device has none. onStart signs in by itself until the user signs out.
 */
package com.google.example.games.basegameutils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
	private static final String TAG = "GameHelper";
	/** Google Play services' result code when no account is signed in. */
	public static final int SIGN_IN_REQUIRED = 4;

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	public static class SignInFailureReason {
		private final int m_serviceErrorCode;

		public SignInFailureReason(int serviceErrorCode) {
			m_serviceErrorCode = serviceErrorCode;
		}

		public int getServiceErrorCode() {
			return m_serviceErrorCode;
		}
	}

	private final Activity m_activity;
	private final GoogleApiClient m_client = new GoogleApiClient();
	private GameHelperListener m_listener = null;
	private boolean m_connectOnStart = true;
	private boolean m_debugLog = false;
	private SignInFailureReason m_signInFailureReason = null;
	private String m_invitationId = null;

	public GameHelper(Activity activity, int clientsToUse) {
		m_activity = activity;
	}

	public void enableDebugLog(boolean enabled) {
		m_debugLog = enabled;
	}

	public void setup(GameHelperListener listener) {
		m_listener = listener;
	}

	public GoogleApiClient getApiClient() {
		return m_client;
	}

	public void onStart(Activity activity) {
		if (m_connectOnStart)
			connect();
	}

	public void onStop() {
		m_client.disconnect();
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		debugLog("onActivityResult " + requestCode + " " + responseCode);
	}

	public boolean isSignedIn() {
		return m_client.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		m_connectOnStart = true;
		connect();
	}

	public void signOut() {
		m_connectOnStart = false;
		m_client.disconnect();
		debugLog("signed out");
	}

	public void reconnectClient() {
		m_client.disconnect();
		connect();
	}

	/** The id of the invitation that started the game; none comes in here. */
	public String getInvitationId() {
		return m_invitationId;
	}

	public boolean hasSignInError() {
		return m_signInFailureReason != null;
	}

	public SignInFailureReason getSignInError() {
		return m_signInFailureReason;
	}

	public Dialog makeSimpleDialog(String text) {
		return new AlertDialog.Builder(m_activity).setMessage(text).setNeutralButton(android.R.string.ok, null).create();
	}

	public Dialog makeSimpleDialog(String title, String text) {
		return new AlertDialog.Builder(m_activity).setTitle(title).setMessage(text)
				.setNeutralButton(android.R.string.ok, null).create();
	}

	private void connect() {
		Account[] accounts = AccountManager.get(m_activity).getAccountsByType("com.google");
		if (accounts.length == 0) {
			m_signInFailureReason = new SignInFailureReason(SIGN_IN_REQUIRED);
			debugLog("no Google account");
			m_listener.onSignInFailed();
			return;
		}
		m_signInFailureReason = null;
		m_client.connect(accounts[0]);
		debugLog("signed in " + accounts[0].name);
		m_listener.onSignInSucceeded();
	}

	private void debugLog(String message) {
		if (m_debugLog)
			Log.d(TAG, message);
	}
}
