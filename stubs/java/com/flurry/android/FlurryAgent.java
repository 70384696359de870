/*
 * Stand-in for the Flurry analytics SDK (a tracking service, not rebuilt here): it counts the open
 * sessions and logs every call under the tag "FlurryAgent".
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
	private static final String TAG = "FlurryAgent";
	private static int s_sessions = 0;
	private static String s_userId = null;
	private static boolean s_logEvents = false;

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "onStartSession " + apiKey + " sessions=" + (++s_sessions));
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "onEndSession sessions=" + (--s_sessions));
	}

	public static void setUserId(String userId) {
		s_userId = userId;
	}

	public static void setLogEvents(boolean logEvents) {
		s_logEvents = logEvents;
	}

	public static void logEvent(String event) {
		if (s_logEvents)
			Log.i(TAG, "logEvent " + event + " user=" + s_userId);
	}
}
