package com.calnovik.realmofmyths;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.util.IabHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for the tests: the device, the app's launch, the splash's surface, and waits for
 * what the app does on its other threads. The app is created when a test launches it, so that the
 * device is set up first.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class Harness
{
	static final long MB = 1024L * 1024;
	protected MyApplication app;
	private final List<ActivityController<GameActivity>> games = new ArrayList<>();

	@Before
	public void newProcess()
	{
		// statics of one process; each test is a new process of the app
		MyApplication.m_isAFEnabled = true;
		ReflectionHelpers.setStaticField(VideoActivity.class, "s_bHasBeenRun", false);
		IabHelper.setPaid(false);
	}

	@After
	public void leaveGames()
	{
		for (ActivityController<GameActivity> game : games)
			game.pause().stop();
	}

	/** Launches the app on a phone with this much free memory and, if given, a Google account. */
	protected MyApplication launchApp(long freeMb, String googleAccount)
	{
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		memoryInfo.availMem = freeMb * MB;
		memoryInfo.totalMem = 2048 * MB;
		Context system = ActivityThread.currentActivityThread().getSystemContext();
		shadowOf((ActivityManager) system.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
		app = (MyApplication) RuntimeEnvironment.getApplication();
		if (googleAccount != null)
			shadowOf(AccountManager.get(app)).addAccount(new Account(googleAccount, "com.google"));
		return app;
	}

	protected MyApplication launchApp()
	{
		return launchApp(1024, null);
	}

	/** The manifest's launcher, its surface given and its video played to the end. */
	protected VideoActivity playSplash()
	{
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		VideoActivity splash = Robolectric.buildActivity(VideoActivity.class, launch).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) splash.findViewById(R.id.video_surface)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return splash;
	}

	protected ActivityController<GameActivity> startGame()
	{
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		games.add(game);
		shadowOf(Looper.getMainLooper()).idle();
		return game;
	}

	protected GameActivity launchGame()
	{
		return startGame().get();
	}

	protected static void waitFor(BooleanSupplier condition)
	{
		for (int i = 0; i < 250 && !condition.getAsBoolean(); ++i)
		{
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Runs what the GL thread was given so far. */
	protected static void drainGl(GameActivity game) throws InterruptedException
	{
		CountDownLatch done = new CountDownLatch(1);
		game.m_glSurfaceView.queueEvent(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	protected static List<String> logs(String tag)
	{
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	protected static List<String> gameLog()
	{
		return logs("gameshared");
	}

	protected static long count(List<String> lines, String prefix)
	{
		return lines.stream().filter(line -> line.startsWith(prefix)).count();
	}

	protected static AlertDialog shownDialog()
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
	}

	/** Presses a button of the dialog on screen. */
	protected static void press(int whichButton)
	{
		shownDialog().getButton(whichButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String message(AlertDialog dialog)
	{
		return shadowOf(dialog).getMessage().toString();
	}

	protected static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException ex)
		{
			throw new AssertionError(ex);
		}
	}
}
