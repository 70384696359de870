package com.evdetix.processkiller;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Debug;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the running processes into TaskInfo entries, with the memory of each process.
 */
public class TaskInfoProvider
{
	private ActivityManager m_ActivityManager;
	
	public TaskInfoProvider(Context context)
	{
		m_ActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	}
	
	public List<TaskInfo> getAllTask(List<RunningAppProcessInfo> runningAppProcessInfos)
	{
		List<TaskInfo> taskInfos = new ArrayList<TaskInfo>();
		if(runningAppProcessInfos == null)
			return taskInfos;
		
		for(RunningAppProcessInfo processInfo : runningAppProcessInfos)
		{
			// total private dirty memory of the process, in KB
			long memory = 0;
			Debug.MemoryInfo[] memoryInfos = m_ActivityManager.getProcessMemoryInfo(new int[] { processInfo.pid });
			if(memoryInfos != null && memoryInfos.length > 0 && memoryInfos[0] != null)
				memory = memoryInfos[0].getTotalPrivateDirty();
			
			// a process may run several packages; the first is the one it was started for
			String packageName = processInfo.processName;
			if(processInfo.pkgList != null && processInfo.pkgList.length > 0)
				packageName = processInfo.pkgList[0];
			
			taskInfos.add(new TaskInfo(processInfo.pid, packageName, memory));
		}
		return taskInfos;
	}
}
