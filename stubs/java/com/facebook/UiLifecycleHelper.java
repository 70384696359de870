/*
 * Stand-in for the Facebook SDK's activity helper (Facebook login is not rebuilt here): onCreate
 * makes sure an active session exists, and the callback hears every change of the active session
 * while the activity is resumed.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
	private final Session.StatusCallback m_callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		m_callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
		if (Session.getActiveSession() == null || Session.getActiveSession().isClosed())
			Session.setActiveSession(new Session());
	}

	public void onResume() {
		if (m_callback != null && !Session.s_activeSessionCallbacks.contains(m_callback))
			Session.s_activeSessionCallbacks.add(m_callback);
	}

	public void onPause() {
		Session.s_activeSessionCallbacks.remove(m_callback);
	}

	public void onDestroy() {
		onPause();
	}

	/** No Facebook dialog is started for a result here, so no result is one of its. */
	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback facebookDialogCallback) {
	}
}
