package com.calnovik.realmofmyths;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.vending.billing.InAppBillingService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Starts the app the way a phone does, with Robolectric as the host: a device with enough free
 * memory, the manifest's launcher intent, the splash's surface and video, then the activity the
 * splash starts. Prints the activities and dialogs shown and what the game library logs.
 * Run it with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Start
{
	@Test
	public void start() throws Exception
	{
		// free memory is set before the host creates the application, which reads it
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		memoryInfo.availMem = 1024L * 1024 * 1024;
		memoryInfo.totalMem = 2048L * 1024 * 1024;
		Context systemContext = ActivityThread.currentActivityThread().getSystemContext();
		shadowOf((ActivityManager)systemContext.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		
		Context application = RuntimeEnvironment.getApplication();
		System.out.println("application: " + application.getClass().getName());
		// the store app's billing service, as on a phone with the store installed
		Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(billing,
				new ComponentName("com.android.vending", InAppBillingService.class.getName()), new InAppBillingService());
		Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		Activity activity = launch(intent);
		
		SurfaceView surfaceView = (SurfaceView)activity.findViewById(R.id.video_surface);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surfaceView).getFakeSurfaceHolder();
		for(SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		System.out.println("Launch.mp4 playing");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		
		Intent next = waitForNextActivity(activity);
		if(next != null)
			launch(next);
		printLog();
	}
	
	private static Activity launch(Intent intent) throws Exception
	{
		Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
		System.out.println("activity resumed: " + activity.getClass().getSimpleName());
		return activity;
	}
	
	/** The scan runs on a thread of its own and answers on the UI thread. */
	private static Intent waitForNextActivity(Activity activity) throws InterruptedException
	{
		for(int i = 0; i < 100; ++i)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if(next != null)
			{
				System.out.println(activity.getClass().getSimpleName() + " finished: " + activity.isFinishing() + ", starts " + next.getComponent().getShortClassName());
				return next;
			}
			if(dialog instanceof AlertDialog && dialog.isShowing())
			{
				System.out.println("dialog shown: " + shadowOf((AlertDialog)dialog).getMessage());
				return null;
			}
			Thread.sleep(50);
		}
		System.out.println("no activity started");
		return null;
	}
	
	private static void printLog() throws InterruptedException
	{
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag("gameshared"))
			System.out.println("game library: " + item.msg);
	}
}
