/*
 * Stand-in for the Testin agent's state: the application context that init gives, and the device
 * and network facts that go into a crash record.
 */
package com.testin.agent.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.testin.agent.entry.d;
import com.testin.agent.entry.e;

public class b {
	private static final b s_instance = new b();
	private Context m_context = null;

	public static b b() {
		return s_instance;
	}

	public void a(Context context) {
		m_context = context;
	}

	public Context getContext() {
		return m_context;
	}

	/** The network the device is on now. */
	public e c() {
		ConnectivityManager cm = (ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		return new e(connected, info == null ? "none" : info.getTypeName());
	}

	/** The device: model, maker, system version and ABI. */
	public d d() {
		return new d(Build.MODEL, Build.MANUFACTURER, Build.VERSION.RELEASE, Build.VERSION.SDK_INT, Build.CPU_ABI);
	}
}
