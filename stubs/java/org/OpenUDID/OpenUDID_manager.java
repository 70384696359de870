/*
 * Stand-in for the OpenUDID library: the id is made once, 16 random hex digits, and kept in the
 * app's preferences, so it stays the same across launches until the app data is cleared.
 */
package org.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class OpenUDID_manager {
	private static final String PREFS_NAME = "openudid_prefs";
	private static final String PREF_KEY = "openudid";
	private static String s_openUDID = null;

	public static void sync(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String id = prefs.getString(PREF_KEY, null);
		if (id == null) {
			id = String.format("%016x", new SecureRandom().nextLong());
			prefs.edit().putString(PREF_KEY, id).commit();
		}
		s_openUDID = id;
	}

	public static boolean isInitialized() {
		return s_openUDID != null;
	}

	public static String getOpenUDID() {
		return s_openUDID;
	}
}
