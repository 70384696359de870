/*
 * Holds process-wide state for the game. onCreate fills static settings from the manifest
 * meta-data, loads the native library, starts the crash and analytics agents and records the first
 * launch. The static my* methods are meant to be called from each activity's lifecycle callbacks
 * to keep those agents in step. The create, start, stop, pause and resume helpers also compare
 * free and total memory against MB thresholds, and a shortfall switches m_isAFEnabled off, which
 * AppsFlyerHelper reads before every event. Most static helpers dereference s_Instance, so they
 * must not run before onCreate has set it.
 */
package com.calnovik.realmofmyths;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.facebook.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.FileReader;

import org.OpenUDID.OpenUDID_manager;

public class MyApplication extends Application
{
	// singleton
	private static MyApplication s_Instance = null;
	/**
	 * Set only after System.loadLibrary succeeds, so it stays false on other ABIs and after a
	 * failed load; it also stops a second onCreate in the same process from loading the library
	 * again.
	 */
	public static boolean s_bSoLoaded = false;
	
	// debuggable
	public static boolean s_bDebuggable = false;
	
	// build for test
	public static boolean BUILD_FOR_TEST = false;
	
	/**
	 * Starts true and is only ever set to false, by renewAFStatusByMemory and myActivityOnPause;
	 * nothing here turns it back on, so once memory looks short AppsFlyer events stay off until
	 * the process restarts.
	 */
	public static boolean m_isAFEnabled = true;
	/**
	 * Thresholds in megabytes, converted to bytes in getOutOfMemory. These initial values survive
	 * only if the meta-data read fails; when meta-data exists but lacks a key, the getInt defaults
	 * of 64 and 420 apply instead.
	 */
	public static long MIN_FREE_MEMORY = 128;
	public static long MIN_TOTAL_MEMORY = 512;
	
	// get total memory
	private static long s_nTotalMemory = 1;
	
	// Flurry
	private static String FLURRY_API_KEY = "";
	
	// TD
	private static String TALKING_DATA_APP_KEY = "";
	private static String TALKING_DATA_APP_CHANNEL = "";
	
	/**
	 * Replaced by a fresh logger in every myActivityOnCreate, so it belongs to the most recently
	 * created activity.
	 */
	public static AppEventsLogger m_fbLogger = null;
	
	// something from the system
	public ApplicationInfo m_AppInfo = null;
	/**
	 * Stays null if getSystemService fails, in which case getAvailableMemory reports 0 bytes.
	 */
	public ActivityManager m_ActivityManager = null;
	
	@Override
	public void onCreate()
	{
		Log.w(toString(), "onCreate");
		
		super.onCreate();
		
		// set the instance
		s_Instance = this;
		
		Log.w(toString(), "android.os.Process.myPid(): " + android.os.Process.myPid());
		
		// get the activity manager
		try 
		{
			m_ActivityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
			
			Log.w(toString(), "CPU_ABI: " + android.os.Build.CPU_ABI);
			Log.w(toString(), "CPU_ABI2: " + android.os.Build.CPU_ABI2);
			Log.w(toString(), "TAGS: " + android.os.Build.TAGS);
			Log.w(toString(), "VERSION_CODES.BASE: " + android.os.Build.VERSION_CODES.BASE);
			Log.w(toString(), "MODEL: " + android.os.Build.MODEL);
			Log.w(toString(), "VERSION.SDK: " + android.os.Build.VERSION.SDK);
			Log.w(toString(), "VERSION.SDK_INT: " + android.os.Build.VERSION.SDK_INT);
			Log.w(toString(), "VERSION.RELEASE: " + android.os.Build.VERSION.RELEASE);
			Log.w(toString(), "DEVICE: " + android.os.Build.DEVICE);
			Log.w(toString(), "DISPLAY: " + android.os.Build.DISPLAY);
			Log.w(toString(), "BRAND: " + android.os.Build.BRAND);
			Log.w(toString(), "BOARD: " + android.os.Build.BOARD);
			Log.w(toString(), "FINGERPRINT: " + android.os.Build.FINGERPRINT);
			Log.w(toString(), "ID: " + android.os.Build.ID);
			Log.w(toString(), "MANUFACTURER: " + android.os.Build.MANUFACTURER);
			Log.w(toString(), "USER: " + android.os.Build.USER);
		} 
		catch (Exception ex) 
		{
			Log.w(toString(), ex.getMessage());
			ex.printStackTrace();
		}
		
		// The library is loaded only when the primary ABI is armeabi-v7a. UnsatisfiedLinkError is
		// an Error, not an Exception, so it is caught explicitly; a missing library is then logged
		// instead of crashing startup.
		if(android.os.Build.CPU_ABI.equals("armeabi-v7a") && !s_bSoLoaded)
		{
			try 
			{
				Log.w("System.loadLibrary", "begins.");
				System.loadLibrary("gameshared");
				s_bSoLoaded = true;
				Log.w("System.loadLibrary", "ends.");
			} 
			catch (Exception | UnsatisfiedLinkError ex) 
			{
				Log.w(toString(), ex.getMessage());
				ex.printStackTrace();
			}
		}
		
		// check if the APP is debuggable
		try
		{
			// The reads below run in order inside one try. If the manifest has no meta-data block,
			// metaData is null and the first getBoolean throws, so BUILD_FOR_TEST, the memory
			// thresholds and the keys all keep their initial field values.
			m_AppInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			s_bDebuggable = (0 != (m_AppInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
			Log.d("s_bDebuggable", s_bDebuggable ? "true" : "false");
			
			// get the BUILD_FOR_TEST, MIN_FREE_MEMORY and FLURRY_API_KEY
			BUILD_FOR_TEST = m_AppInfo.metaData.getBoolean("BUILD_FOR_TEST", false);
			Log.d("BUILD_FOR_TEST", "" + BUILD_FOR_TEST);
			
			MIN_FREE_MEMORY = m_AppInfo.metaData.getInt("MIN_FREE_MEMORY", 64);
			Log.d("MIN_FREE_MEMORY", "" + MIN_FREE_MEMORY);
			
			MIN_TOTAL_MEMORY = m_AppInfo.metaData.getInt("MIN_TOTAL_MEMORY", 420);
			Log.d("MIN_TOTAL_MEMORY", "" + MIN_TOTAL_MEMORY);
			
			FLURRY_API_KEY = m_AppInfo.metaData.getString("FLURRY_API_KEY");
			Log.d("FLURRY_API_KEY", FLURRY_API_KEY);

			TALKING_DATA_APP_KEY = m_AppInfo.metaData.getString("TALKING_DATA_APP_KEY");
			Log.d("TALKING_DATA_APP_KEY", TALKING_DATA_APP_KEY);
			
			TALKING_DATA_APP_CHANNEL = m_AppInfo.metaData.getString("TALKING_DATA_APP_CHANNEL");
			Log.d("TALKING_DATA_APP_CHANNEL", TALKING_DATA_APP_CHANNEL);
		}
		catch (Exception Ex)
		{
			Ex.printStackTrace();
		}
		
		// if we are building for test, just return
		if(BUILD_FOR_TEST)
			return;
		

		// init TestinAgent
		TestinAgent.init(this);
		
		OpenUDID_manager.sync(this);
		renewAFStatusByMemory();
		AppsFlyerHelper.init(this);
		
		// first_launch defaults to true, so install() is attempted once per fresh install or data
		// wipe. The flag is written false right after, whether or not AppsFlyer was enabled to
		// receive the event.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean firstLaunch = prefs.getBoolean("first_launch", true);
        if (firstLaunch) 
        {
        	Log.d("first_launch", "yes");
        	
        	AppsFlyerHelper.install();

       	    SharedPreferences.Editor pEdit = prefs.edit();
    	    pEdit.putBoolean("first_launch", false);
    	    // commit() writes synchronously, so the flag is stored before onCreate continues.
    	    pEdit.commit();
        }
		else
		{
        	Log.d("first_launch", "no");
		}
		
		// wait for OpenUDID, then pass it to TestinAgent
		new Thread(new Runnable()
		{
			public void run()
			{
				// Polls every 500 ms with no time limit; an interrupt is only logged and polling
				// resumes, so the thread ends only once OpenUDID_manager reports it is
				// initialised.
				while(true)
				{
					if(OpenUDID_manager.isInitialized())
						break;
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
		
				Log.w(MyApplication.this.toString(), "TestinAgent.setUserInfo");
				TestinAgent.setUserInfo(OpenUDID_manager.getOpenUDID());
			}
		}).start();
	}
	
	public void onLowMemory() 
	{ 
		Log.e(toString(), "onLowMemory");
		
		super.onLowMemory();
		// System.gc only requests a collection; the runtime may defer or ignore it.
		System.gc();
	}
	
	public static MyApplication getInstance()
	{
		// Null until onCreate has run.
		return s_Instance;
	}
	
	public static long getAvailableMemory() 
	{
		long nAvailableMemory = 0;
		
		try 
		{
			// If the activity manager was never obtained, or the query throws, the result is 0,
			// which getOutOfMemory treats as below any positive threshold.
			if(s_Instance.m_ActivityManager != null)
			{
				MemoryInfo mi = new MemoryInfo();
				s_Instance.m_ActivityManager.getMemoryInfo(mi);
				nAvailableMemory = mi.availMem;
			}
		} 
		catch (Exception Ex) 
		{
			Ex.printStackTrace();
		}
		
		Log.w(s_Instance.toString(), "AvailableMemory: " + nAvailableMemory);
		
		return nAvailableMemory;
	}
	
	public static long getTotalMemory() 
	{
		// A value of 1 means not yet read. A failed read leaves it at 1, so the next call tries
		// /proc/meminfo again, while a successful read is cached for the life of the process.
		if(1 < s_nTotalMemory)
			return s_nTotalMemory;
		
		String strMemInfoPath = "/proc/meminfo";// 系统内存信息文件
		String strMemTotalLine;
		String[] arrayOfFields;

		try 
		{
			FileReader fileReader = new FileReader(strMemInfoPath);
			BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
			strMemTotalLine = bufferedReader.readLine();// 读取meminfo第一行，系统总内存大小
	
			arrayOfFields = strMemTotalLine.split("\\s+");

			for (String num : arrayOfFields)
			{
				Log.i(strMemTotalLine, num + "\t");
			}
	
			// Example: a first line "MemTotal:   2048000 kB" splits on whitespace into MemTotal:,
			// 2048000 and kB, so field 1 gives 2048000 × 1024 = 2097152000 bytes.
			s_nTotalMemory = Long.valueOf(arrayOfFields[1]) * 1024;// meminfo中的单位是KB，换算成字节
			bufferedReader.close();
			fileReader.close();
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
		
		Log.w(s_Instance.toString(), "TotalMemory: " + s_nTotalMemory);
		
		return s_nTotalMemory;
	}
	
	public static void renewAFStatusByMemory()
	{
		if(getOutOfMemory())
		{
			Log.d("AppsFlyer", "false renewAFStatusByMemory");
			m_isAFEnabled = false;
		}
	}
	
	public static boolean getOutOfMemory()
	{
		// check out of memory
		Log.w(s_Instance.toString(), "getOutOfMemory");
		long nAvailableMemory = getAvailableMemory();
		long nTotalMemory = getTotalMemory();

		// With MIN_FREE_MEMORY 128 the floor is 134217728 bytes. Failing either check is enough,
		// so a device with 2 GB total but 100 MB free reports out of memory.
		long nMinAvailableMemory = MIN_FREE_MEMORY * 1024 * 1024;
		long nMinTotalMemory = MIN_TOTAL_MEMORY * 1024 * 1024;
		
		// The logged ratios are integer quotients, so a 0 shows that the value is below its
		// threshold.
		Log.w(s_Instance.toString(), nAvailableMemory + "/" + nMinAvailableMemory + " " + (nAvailableMemory / nMinAvailableMemory));
		Log.w(s_Instance.toString(), nTotalMemory + "/" + nMinTotalMemory + " " + (nTotalMemory / nMinTotalMemory));
		
		return (nAvailableMemory < nMinAvailableMemory) || (nTotalMemory < nMinTotalMemory);
	}
	
	/**
	 * The saved state is ignored; both overloads do the same work.
	 */
	public static void myActivityOnCreate(Activity currentActivity, Bundle savedInstanceState)
	{
		myActivityOnCreate(currentActivity);
	}
	
	public static void myActivityOnCreate(Activity currentActivity)
	{
		Log.w(currentActivity.toString(), "myActivityOnCreate");
		Log.w(currentActivity.toString(), "android.os.Process.myPid(): " + android.os.Process.myPid());

		m_fbLogger = AppEventsLogger.newLogger(currentActivity);
		
		renewAFStatusByMemory();
	}
	
	public static void myActivityOnStart(Activity currentActivity)
	{
		Log.w(currentActivity.toString(), "myActivityOnStart");
		
		renewAFStatusByMemory();

		// Test builds skip these agents. Flurry sessions open here and close in myActivityOnStop,
		// so callers must pair the two.
		if(!BUILD_FOR_TEST)
		{
			// update TestinAgent
			TestinAgent.onStart(currentActivity);
			
			FlurryAgent.onStartSession(currentActivity, FLURRY_API_KEY);
		}
	}
	
	public static void myActivityOnStop(Activity currentActivity)
	{
		Log.w(currentActivity.toString(), "myActivityOnStop");
		
		renewAFStatusByMemory();
		
		if(!BUILD_FOR_TEST)
		{
			// update TestinAgent
			TestinAgent.onStop(currentActivity);
			
			FlurryAgent.onEndSession(currentActivity);
		}
	}
	
	public static void myActivityOnPause(Activity currentActivity)
	{
		Log.w(currentActivity.toString(), "myActivityOnPause");
		
		// Checks memory directly rather than through renewAFStatusByMemory, with the same effect
		// on m_isAFEnabled.
		if(getOutOfMemory())
		{
			Log.d("AppsFlyer", "false myActivityOnPause");
			m_isAFEnabled = false;
		}
		
		// Umeng and Facebook tracking are paired across pause and resume, as Testin and Flurry are
		// across start and stop.
		if(!BUILD_FOR_TEST)
		{
			// update Umeng
			MobclickAgent.onPause(currentActivity);

			// update Facebook Analytics
			AppEventsLogger.deactivateApp(currentActivity, "YOUR_FACEBOOK_APP_ID");
		}
	}
	
	public static void myActivityOnResume(Activity currentActivity)
	{
		Log.w(currentActivity.toString(), "myActivityOnResume");
		
		renewAFStatusByMemory();
		
		if(!BUILD_FOR_TEST)
		{
			// update Umeng
			MobclickAgent.onResume(currentActivity);

			// update Facebook Analytics
			AppEventsLogger.activateApp(currentActivity, "YOUR_FACEBOOK_APP_ID");
		}
	}
	
	public static void myApplicationOnExit(Activity currentActivity)
	{
		Log.w(currentActivity.toString(), "myApplicationOnExit");
		
		// exit here
		android.os.Process.killProcess(android.os.Process.myPid());
		// System.exit follows killProcess on the current pid as a second way to end the process.
		System.exit(0);
	}
	
	public static void killBgProcesses(Runnable runningTrainerNotFound, Runnable runningTrainerFound)
	{
		Log.w(s_Instance.toString(), "killBgProcesses");
		
		// Both callbacks run on this new background thread, not the caller's, so any UI work in
		// them must be posted back to the main thread.
		final ProcessesKillerThread processesKillerThread = new ProcessesKillerThread(runningTrainerNotFound, runningTrainerFound);
		processesKillerThread.start();
	}
	
	public static boolean isUserAMonkey()
	{
		Log.w(s_Instance.toString(), "isUserAMonkey");
		
		try
		{
			return ActivityManager.isUserAMonkey();
		}
		catch (Exception ex)
		{
			Log.e(s_Instance.toString(), ex.getMessage());
		}
		
		return false;
	}
	
	public static boolean isEmulator()
	{
		try
		{  
			TelephonyManager tm = (TelephonyManager) s_Instance.getSystemService(Context.TELEPHONY_SERVICE);  
			String imei = tm.getDeviceId();  
			
			// Reports an emulator when the device id is fifteen zeros or the model is sdk or
			// google_sdk. Any exception while querying the telephony service, such as a refused
			// permission, falls through to false.
			if(  (null != imei && imei.equals("000000000000000")) 
				|| Build.MODEL.equals("sdk")
				|| Build.MODEL.equals("google_sdk")
				)
			{  
				return true;
			}  
		}
		catch (Exception ex)
		{
			Log.e(s_Instance.toString(), ex.getMessage());
		}
		
		return false;
	}
}
