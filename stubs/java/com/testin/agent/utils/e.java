/*
 * Stand-in for the Testin agent's app facts of a crash record, and the thread policy of its upload.
 */
package com.testin.agent.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.StrictMode;
import android.util.Log;

import com.testin.agent.base.b;

import org.json.JSONException;
import org.json.JSONObject;

public class e {
	/** Sets the calling thread's policy; null permits everything, as an upload thread needs. */
	public static void a(StrictMode.ThreadPolicy policy) {
		StrictMode.setThreadPolicy(policy != null ? policy : StrictMode.ThreadPolicy.LAX);
	}

	/** The app: its package, version name and version code. */
	public static JSONObject at() throws JSONException {
		Context context = b.b().getContext();
		PackageInfo info = packageInfo(context);
		return new JSONObject().put("package", context.getPackageName())
				.put("version_name", info == null ? "" : info.versionName)
				.put("version_code", info == null ? 0 : info.versionCode);
	}

	public static String z(Context context) {
		return context.getPackageName();
	}

	public static String b(Throwable ex) {
		return Log.getStackTraceString(ex);
	}

	public static String A(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception ex) {
			return null;
		}
	}
}
