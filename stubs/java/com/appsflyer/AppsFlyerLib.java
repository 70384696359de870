/*
 * Stand-in for the AppsFlyer tracking SDK (an ad and tracking service, not rebuilt here): it keeps
 * the key and the user id and logs every tracking call under the tag "AppsFlyerLib".
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
	private static final String TAG = "AppsFlyerLib";
	private static String s_key = null;
	private static String s_userId = null;

	public static void setAppsFlyerKey(String key) {
		s_key = key;
		Log.i(TAG, "setAppsFlyerKey " + key);
	}

	public static void setAppUserId(String userId) {
		s_userId = userId;
		Log.i(TAG, "setAppUserId " + userId);
	}

	public static void sendTracking(Context context) {
		Log.i(TAG, "sendTracking " + context.getPackageName() + " key=" + s_key);
	}

	public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
		Log.i(TAG, "sendTrackingWithEvent " + eventName + " " + eventValue + " user=" + s_userId);
	}
}
