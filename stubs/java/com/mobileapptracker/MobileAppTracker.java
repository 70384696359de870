/*
 * Stand-in for the MobileAppTracker (MAT) SDK (a tracking service, not rebuilt here): it keeps the
 * user id and logs every measured action under the tag "MobileAppTracker".
 */
package com.mobileapptracker;

import android.util.Log;

public class MobileAppTracker {
	private static final String TAG = "MobileAppTracker";
	private static final MobileAppTracker s_instance = new MobileAppTracker();
	private String m_userId = null;

	public static MobileAppTracker getInstance() {
		return s_instance;
	}

	public void setUserId(String userId) {
		m_userId = userId;
	}

	public void measureAction(String event) {
		Log.i(TAG, "measureAction " + event + " user=" + m_userId);
	}

	public void measureAction(String event, double revenue, String currency) {
		Log.i(TAG, "measureAction " + event + " " + revenue + " " + currency + " user=" + m_userId);
	}
}
