/*
 * Stand-in for the Testin agent's record store: a record that is not uploaded is written as JSON
 * to files/testin/ of the app, one file a crash.
 */
package com.testin.agent.utils;

import android.content.Context;

import com.testin.agent.common.d;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class a {
	public static File storeDir(Context context) {
		return new File(context.getFilesDir(), "testin");
	}

	public static void a(Context context, com.testin.agent.db.a record) {
		File dir = storeDir(context);
		dir.mkdirs();
		File file = new File(dir, "crash_" + System.nanoTime() + ".json");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(c(record).getBytes("UTF-8"));
		} catch (Exception ex) {
			d.a(ex);
		}
	}

	public static String c(com.testin.agent.db.a record) {
		return new JSONObject(record.getFields()).toString();
	}

	/** The app's heap: what the VM may use, holds and has free, in bytes. */
	public static JSONObject am() throws JSONException {
		Runtime runtime = Runtime.getRuntime();
		return new JSONObject().put("max", runtime.maxMemory()).put("total", runtime.totalMemory())
				.put("free", runtime.freeMemory());
	}
}
