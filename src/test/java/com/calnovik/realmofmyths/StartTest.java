/*
 * Tests app start: loading of the native library, the splash video that starts GameActivity, the
 * low-memory check, and the scan of running processes. The scan keeps whitelisted packages, kills
 * the rest, and stops at a trainer. Processes are faked on the app's ActivityManager shadow, and
 * the scan's choices are read back from its log lines.
 */
package com.calnovik.realmofmyths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** App start, the splash and the process scan. */
public class StartTest extends Harness
{
	private void runningProcesses(String... packageNames)
	{
		List<RunningAppProcessInfo> processes = new ArrayList<>();
		for (int i = 0; i < packageNames.length; ++i)
		{
			// Each fake process gets the pid 1000 plus its index and lists only its own name as
			// its package.
			RunningAppProcessInfo process = new RunningAppProcessInfo(packageNames[i], 1000 + i, new String[] { packageNames[i] });
			processes.add(process);
		}
		// The app's own process has a null pkgList, so TaskInfoProvider names it by processName.
		// It is neither killed nor logged as whitelisted.
		processes.add(new RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null));
		shadowOf(app.m_ActivityManager).setProcesses(processes);
	}

	private static List<String> scanLog(String prefix)
	{
		// Only the text after the prefix is kept, so the result is the list of package names in
		// log order.
		List<String> packages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.msg != null && item.msg.startsWith(prefix))
				packages.add(item.msg.substring(prefix.length()));
		return packages;
	}

	@Test
	public void splashStartsTheGameOnce()
	{
		launchApp();
		assertTrue(MyApplication.s_bSoLoaded);
		VideoActivity splash = playSplash();
		// The game is started some time after the video ends, so the test polls for it.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// a second pass of the scan in the same process, after a playback error, only finishes
		VideoActivity again = Robolectric.buildActivity(VideoActivity.class).setup().get();
		// This playback error is sent with a null player.
		again.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		waitFor(again::isFinishing);
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void withoutTheNativeLibraryTheSplashOnlyFinishes()
	{
		// The library is renamed away so that loading it fails during this launch. The finally
		// block renames it back even if launch throws, so later tests still find it.
		File library = new File(System.getProperty("java.library.path"), System.mapLibraryName("gameshared"));
		File away = new File(library.getPath() + ".away");
		assertTrue(library.renameTo(away));
		try
		{
			// The flag is static and may still be true from an earlier test, so it is reset before
			// launch.
			MyApplication.s_bSoLoaded = false;
			launchApp();
		}
		finally
		{
			assertTrue(away.renameTo(library));
		}
		assertFalse(MyApplication.s_bSoLoaded);
		VideoActivity splash = playSplash();
		waitFor(splash::isFinishing);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void scanKillsWhatIsNotWhitelisted() throws InterruptedException
	{
		launchApp();
		MyApplication.s_bDebuggable = true;
		runningProcesses("com.google.android.gms", "com.example.notes", "com.android.systemui", "com.umeng.push",
				"com.flurry.agent", "org.openudid.service", "com.calnovik.realmofmyths:remote", "com.example.music");
		CountDownLatch notFound = new CountDownLatch(1);
		// The first argument is the callback for "no trainer found"; the latch is released when it
		// runs.
		MyApplication.killBgProcesses(notFound::countDown, null);
		assertTrue(notFound.await(5, TimeUnit.SECONDS));
		// Eight packages are given. Two are killed and six are whitelisted: gms, systemui, umeng,
		// flurry, openudid and the app's ":remote" process.
		assertEquals(Arrays.asList("com.example.notes", "com.example.music"), scanLog("Kill process: "));
		assertEquals(6, scanLog("App in whitelist: ").size());
		// The last package killed, music, is the one the shadow reports.
		assertEquals("com.example.music", shadowOf(app.m_ActivityManager).getBackgroundPackage());
	}

	@Test
	public void trainerStopsTheScanAndTheSplash()
	{
		launchApp();
		MyApplication.s_bDebuggable = true;
		runningProcesses("com.example.notes", "com.huluxia.gametool", "com.example.music");
		VideoActivity splash = playSplash();
		waitFor(() -> shownDialog() != null);
		assertEquals("Program for hacking purpose is detected. Please clear it before logging in.", message(shownDialog()));
		// The scan kills notes, then stops at the trainer. The trainer appears in the kill log,
		// and music is never reached.
		assertEquals(Arrays.asList("com.example.notes", "com.huluxia.gametool"), scanLog("Kill process: "));

		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void lowMemoryDeviceGetsADialogAndNoAppsFlyer()
	{
		// With 16 MB free out of 2048 MB, AppsFlyer is turned off before the splash starts.
		launchApp(16, null);
		assertFalse(MyApplication.m_isAFEnabled);
		VideoActivity splash = playSplash();
		waitFor(() -> shownDialog() != null);
		assertEquals("Please close background program and try again.", message(shownDialog()));
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());

		// the other SDKs still get their calls
		assertTrue(logs("AppsFlyerLib").isEmpty());
		// Flurry's session and Umeng's resume are each logged once, for the splash.
		assertEquals(1, count(logs("FlurryAgent"), "onStartSession"));
		assertEquals(1, count(logs("MobclickAgent"), "onResume VideoActivity"));
	}
}
