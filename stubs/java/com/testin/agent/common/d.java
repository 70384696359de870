/*
 * Stand-in for the Testin agent's own error log.
 */
package com.testin.agent.common;

import android.util.Log;

public class d {
	public static void a(Throwable ex) {
		Log.w("TestinAgent", Log.getStackTraceString(ex));
	}
}
