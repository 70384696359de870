/*
 * Stand-in for the Testin crash-reporting agent (its classes under com.testin.agent are not served):
 * init installs the default uncaught-exception handler, which hands each crash to
 * CustomExceptionHandler.handleException and then to the handler it replaced. The settings are the
 * manifest's TESTIN_* meta-data (see utils.d and utils.c).
 */
package com.testin.agent;

import android.app.Activity;
import android.content.Context;

import com.testin.agent.base.b;
import com.testin.agent.common.CustomExceptionHandler;

public class TestinAgent {
	public static final String PREFS_NAME = "testin_agent";
	public static final String PREF_USER_INFO = "user_info";

	public static void init(Context context) {
		b.b().a(context.getApplicationContext());
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		if (!(previous instanceof CrashHandler))
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(previous));
	}

	public static void setUserInfo(String userInfo) {
		b.b().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(PREF_USER_INFO, userInfo).commit();
	}

	public static void onStart(Activity activity) {
		CustomExceptionHandler.onStart();
	}

	public static void onStop(Activity activity) {
		CustomExceptionHandler.onStop();
	}

	private static class CrashHandler implements Thread.UncaughtExceptionHandler {
		private final Thread.UncaughtExceptionHandler m_previous;

		CrashHandler(Thread.UncaughtExceptionHandler previous) {
			m_previous = previous;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			new CustomExceptionHandler(b.b().getContext()).handleException(thread.getName(), ex);
			if (m_previous != null)
				m_previous.uncaughtException(thread, ex);
		}
	}
}
