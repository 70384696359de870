/*
 * Robolectric tests of crash reporting and of the device facts that SdkBridge gives the game. A
 * crash is expected to reach a local CrashServer with the OpenUDID as user info when an upload can
 * succeed. When it cannot, the crash is kept as a file under files/testin instead. Each test
 * launches the app itself through Harness.
 */
package com.calnovik.realmofmyths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.testin.agent.common.CustomExceptionHandler;
import com.testin.server.CrashServer;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import net.evdetix.SdkBridge;

import org.json.JSONObject;
import org.junit.Test;

/** OpenUDID, crash reports and the device facts that the game asks for. */
public class CrashTest extends Harness
{
	/** An exception that nothing in the app catches, on a thread of the app. */
	private static void crash()
	{
		// The exception goes uncaught on a fresh thread, so it reaches the default uncaught
		// exception handler just as a real crash would.
		Thread thread = new Thread(() -> {
			throw new IllegalStateException("dragon fell through the map");
		});
		thread.start();
		try
		{
			// The join is bounded, so a handler that hangs fails the isAlive assertion instead of
			// blocking the run.
			thread.join(10000);
		}
		catch (InterruptedException ex)
		{
			throw new AssertionError(ex);
		}
		assertFalse(thread.isAlive());
	}

	private int storedRecords()
	{
		// File.list returns null when the directory does not exist yet, and that counts as zero
		// stored records.
		String[] records = new File(app.getFilesDir(), "testin").list();
		return records == null ? 0 : records.length;
	}

	@Test
	public void crashIsPostedWithTheOpenUdid() throws Exception
	{
		// The tests expect the upload to go to port 18765 on this machine.
		// eachCrashOfOneHandlerWaitsForItsRecord binds the same port.
		CrashServer server = new CrashServer(18765);
		server.start();
		try
		{
			launchApp();
			String udid = SdkBridge.GetOpenUDID();
			// The id is 16 characters long. Calling onCreate again must return the same id, so the
			// id is stored and not made anew on each start.
			assertEquals(16, udid.length());
			app.onCreate();
			assertEquals(udid, SdkBridge.GetOpenUDID());
			// waitFor polls because the agent's preferences are not expected to hold the id right
			// after onCreate returns.
			waitFor(() -> udid.equals(app.getSharedPreferences("testin_agent", Context.MODE_PRIVATE).getString("user_info", "")));

			crash();
			assertEquals(1, server.getReports().size());
			JSONObject report = new JSONObject(server.getReports().get(0));
			assertEquals(udid, report.getString("user_info"));
			assertTrue(report.getString("stack").contains("dragon fell through the map"));
			// A report that was posted leaves nothing stored on disk.
			assertEquals(0, storedRecords());
		}
		finally
		{
			server.stop();
		}
	}

	@Test
	public void crashIsStoredWhenItCannotBeUploaded() throws Exception
	{
		launchApp();
		crash(); // the server is down
		assertEquals(1, storedRecords());

		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without an active network, the second crash is stored too.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		crash();
		assertEquals(2, storedRecords());

		// With TESTIN_REPORT_MODE set to 1 in the meta-data, the crash is still stored, making
		// three records.
		app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.putInt("TESTIN_REPORT_MODE", 1);
		crash();
		assertEquals(3, storedRecords());
	}

	@Test
	public void eachCrashOfOneHandlerWaitsForItsRecord() throws Exception
	{
		launchApp();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putInt("TESTIN_UPLOAD_TIMEOUT", 300);
		// The socket accepts connections on loopback with a backlog of 5 and never replies, so the
		// upload can only end through TESTIN_UPLOAD_TIMEOUT.
		try (ServerSocket silent = new ServerSocket(18765, 5, InetAddress.getByName("127.0.0.1"))) // takes the upload, never answers
		{
			CustomExceptionHandler handler = new CustomExceptionHandler(app);
			handler.handleException("main", new IllegalStateException("first"));
			// The count is checked right after handleException returns, with no wait. So each call
			// must have written its record before it returns, even while the upload hangs.
			assertEquals(1, storedRecords());
			handler.handleException("main", new IllegalStateException("second"));
			assertEquals(2, storedRecords());
		}
	}

	@Test
	public void deviceFactsForTheGame()
	{
		launchApp();
		launchGame();
		assertEquals("com.calnovik.realmofmyths", SdkBridge.GetPackageName());
		assertEquals("1.0", SdkBridge.GetVersionName());
		assertEquals("1", SdkBridge.GetVersionCode());
		assertFalse(SdkBridge.GetLogEnabled());
		// An empty string is expected for the SD card path in this test environment.
		assertEquals("", SdkBridge.GetSdCardPath());
		assertEquals("com.calnovik.realmofmyths.db", SdkBridge.GetDebugUserDbPath());
	}
}
