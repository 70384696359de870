/*
 * Stand-in for the Facebook SDK's app events (a tracking service, not rebuilt here): it logs every
 * event with its parameters, and the app's activation, under the tag "AppEventsLogger".
 */
package com.facebook;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

/**
 * Events only go to the Android log here, under this tag, whereas the Facebook SDK records them
 * and sends them to Facebook.
 */
public class AppEventsLogger {
	private static final String TAG = "AppEventsLogger";
	private final String m_packageName;

	private AppEventsLogger(Context context) {
		m_packageName = context.getPackageName();
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger(context);
	}

	public static void activateApp(Context context, String applicationId) {
		Log.i(TAG, "activateApp " + applicationId);
	}

	public static void deactivateApp(Context context, String applicationId) {
		Log.i(TAG, "deactivateApp " + applicationId);
	}

	public void logEvent(String eventName) {
		Log.i(TAG, m_packageName + " logEvent " + eventName);
	}

	public void logEvent(String eventName, Bundle parameters) {
		Log.i(TAG, m_packageName + " logEvent " + eventName + " " + toText(parameters));
	}

	public void logEvent(String eventName, double valueToSum, Bundle parameters) {
		Log.i(TAG, m_packageName + " logEvent " + eventName + " " + valueToSum + " " + toText(parameters));
	}

	private static String toText(Bundle parameters) {
		StringBuilder text = new StringBuilder("{");
		for (String key : new TreeSet<String>(parameters.keySet()))
			text.append(text.length() > 1 ? ", " : "").append(key).append('=').append(parameters.get(key));
		return text.append('}').toString();
	}
}
