/*
 * Stand-in for the Testin agent's settings: the report mode and the upload timeout come from the
 * manifest meta-data (TESTIN_REPORT_MODE, TESTIN_UPLOAD_TIMEOUT), the user info from what
 * TestinAgent.setUserInfo kept.
 */
package com.testin.agent.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.testin.agent.TestinAgent;

public class d {
	/** 0 uploads crash records, 1 stores them on the device. */
	public static int r(Context context) {
		return metaData(context).getInt("TESTIN_REPORT_MODE", 0);
	}

	/** The upload timeout in milliseconds. */
	public static int u(Context context) {
		return metaData(context).getInt("TESTIN_UPLOAD_TIMEOUT", 5000);
	}

	public static String s(Context context) {
		return context.getSharedPreferences(TestinAgent.PREFS_NAME, Context.MODE_PRIVATE).getString(TestinAgent.PREF_USER_INFO, "");
	}

	public static Bundle metaData(Context context) {
		try {
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return metaData == null ? new Bundle() : metaData;
		} catch (PackageManager.NameNotFoundException ex) {
			return new Bundle();
		}
	}
}
