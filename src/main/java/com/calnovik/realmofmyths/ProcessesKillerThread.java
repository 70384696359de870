/*
 * Scans running app processes on its own thread, using TaskInfoProvider for their task details. It
 * tries to kill the background processes of each package that matches no whitelist word, and stops
 * at the first package whose name matches the trainer list. The found callback runs when such a
 * package appears; the not-found callback runs after the scan completes or fails. A static lock
 * shared by all instances makes scans run one after another.
 */
package com.calnovik.realmofmyths;

import android.app.ActivityManager;
import android.util.Log;

import com.evdetix.processkiller.TaskInfo;
import com.evdetix.processkiller.TaskInfoProvider;
import com.evdetix.processkiller.TextFormater;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class ProcessesKillerThread extends Thread 
{
	private static Lock lock = new ReentrantLock();
	
	private Runnable m_runningTrainerNotFound;
	private Runnable m_runningTrainerFound;
	
	public ProcessesKillerThread(Runnable runningTrainerNotFound, Runnable runningTrainerFound)
	{
		m_runningTrainerNotFound = runningTrainerNotFound;
		m_runningTrainerFound = runningTrainerFound;
	}
	
	public void run() 
	{
		Log.w(toString(), "run");
		
		// lock
		lock.lock();
		
		Log.w(toString(), "run lock");
		
		// The thread was built without a Runnable target, so Thread.run does nothing here.
		super.run();
		
		try
		{
			List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = MyApplication.getInstance().m_ActivityManager.getRunningAppProcesses();
			TaskInfoProvider taskInfoProvider = new TaskInfoProvider(MyApplication.getInstance());
			List<TaskInfo> taskInfos = taskInfoProvider.getAllTask(runningAppProcessInfos);
			
			// These counters feed only the debug summary. memorySize sums TaskInfo.getMemory for
			// packages whose kill call returned without an exception.
			int total = 0;
			int memorySize = 0;
			int myPid = android.os.Process.myPid();
			String strCurrentPackageName = "";
			String strCurrentPackageNameLower = "";
			
			for(TaskInfo taskInfo : taskInfos)
			{
				// skip current process
				if(taskInfo.getId() == myPid)
					continue;
				
				// Matching is by substring of the lowercased name, so any package containing a
				// whitelist word anywhere in its name is spared. The app's own package name is
				// searched for as returned, without lowercasing.
				strCurrentPackageName = taskInfo.getPackageName();
				strCurrentPackageNameLower = strCurrentPackageName.toLowerCase();

				// kill the process unless it is whitelisted
				if(   strCurrentPackageNameLower.indexOf(MyApplication.getInstance().getPackageName()) < 0 
					&& strCurrentPackageNameLower.indexOf("flurry") < 0 
					&& strCurrentPackageNameLower.indexOf("umeng") < 0 
					&& strCurrentPackageNameLower.indexOf("openudid") < 0 
					&& strCurrentPackageNameLower.indexOf("google") < 0 
					&& strCurrentPackageNameLower.indexOf("system") < 0
					&& strCurrentPackageNameLower.indexOf("android.") < 0
					)
				{
					try
					{
						MyApplication.getInstance().m_ActivityManager.killBackgroundProcesses(strCurrentPackageName);
						
						++total;
						memorySize += taskInfo.getMemory();
						
						if(MyApplication.s_bDebuggable)
							Log.w(toString(), "Kill process: " + strCurrentPackageName);
					}
					catch (Exception Ex)
					{
						if(MyApplication.s_bDebuggable)
							Log.e(toString(), "Kill process failed: " + strCurrentPackageName + " " + Ex.getMessage());
					}
				}
				else
				{
					if(MyApplication.s_bDebuggable)
						Log.w(toString(), "App in whitelist: " + strCurrentPackageName);
				}
				
				// stop as soon as a trainer is found
				if(   strCurrentPackageNameLower.indexOf("shaobing") >= 0
					|| strCurrentPackageNameLower.indexOf("sbtools") >= 0
					|| strCurrentPackageNameLower.indexOf("gamehack") >= 0
					|| strCurrentPackageNameLower.indexOf("cn.lm.sq") >= 0
					|| strCurrentPackageNameLower.indexOf("paojiao") >= 0
					|| strCurrentPackageNameLower.indexOf("youxia") >= 0
					|| strCurrentPackageNameLower.indexOf("huluxia") >= 0
					|| strCurrentPackageNameLower.indexOf("gametools") >= 0
					|| strCurrentPackageNameLower.indexOf("org.h1.") >= 0
					|| strCurrentPackageNameLower.indexOf("mobileanjian") >= 0
					|| strCurrentPackageNameLower.indexOf("com.cyjh.") >= 0
					)
				{
					// The trainer test runs after the kill attempt, so a matching package that is
					// not whitelisted has already had killBackgroundProcesses called on it.
					Log.e(toString(), "Trainer: " + strCurrentPackageName);
					
					try
					{
						if(null != m_runningTrainerFound)
							m_runningTrainerFound.run();
					}
					catch (Exception Ex)
					{
						if(MyApplication.s_bDebuggable)
							Log.w(toString(), Ex.getMessage());
					}
					
					// Returning still runs the finally block, which releases the lock, but skips
					// the not-found callback below.
					return;
				}
			}
			
			if(MyApplication.s_bDebuggable)
			{
				String strResult = "已经杀死了" + total + "个进程，释放了" + TextFormater.getSizeFromKB(memorySize) + "空间。";
				Log.e(toString(), strResult);
			}
		}
		catch (Exception Ex)
		{
			// An exception anywhere in the scan ends it early and still leads, after the unlock,
			// to the not-found callback.
			if(MyApplication.s_bDebuggable)
				Log.w(toString(), Ex.getMessage());
		}
		finally
		{
			Log.w(toString(), "run unlock");
			
			// must unlock here
			lock.unlock();
		}
		
		// Unlike the found callback, this one runs after the lock is released; exceptions from
		// either callback are swallowed.
		try
		{
			if(null != m_runningTrainerNotFound)
				m_runningTrainerNotFound.run();
		}
		catch (Exception Ex)
		{
			if(MyApplication.s_bDebuggable)
				Log.w(toString(), Ex.getMessage());
		}
	};
}
