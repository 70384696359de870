/*
 * Stand-in for the Testin agent's network helpers: whether the device is connected, and the crash
 * server's addresses, under the base URL of the manifest's TESTIN_CRASH_SERVER.
 */
package com.testin.agent.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.testin.agent.base.b;

public class c {
	public static boolean l(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String N(String path) {
		return d.metaData(b.b().getContext()).getString("TESTIN_CRASH_SERVER", "") + path;
	}
}
