package com.evdetix.processkiller;

/**
 * One running process: its pid, the package it runs and the memory it holds, in KB.
 */
public class TaskInfo
{
	private int m_nId;
	private String m_strPackageName;
	private long m_nMemory;
	
	public TaskInfo(int id, String packageName, long memory)
	{
		m_nId = id;
		m_strPackageName = packageName;
		m_nMemory = memory;
	}
	
	public int getId()
	{
		return m_nId;
	}
	
	public String getPackageName()
	{
		return m_strPackageName;
	}
	
	public long getMemory()
	{
		return m_nMemory;
	}
}
