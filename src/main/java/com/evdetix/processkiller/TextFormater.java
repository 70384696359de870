package com.evdetix.processkiller;

import java.text.DecimalFormat;

/**
 * Readable sizes for the process scan's report.
 */
public class TextFormater
{
	/**
	 * 512 gives "512KB", 2048 gives "2.00MB", 3145728 gives "3.00GB".
	 */
	public static String getSizeFromKB(long kb)
	{
		DecimalFormat format = new DecimalFormat("0.00");
		if(kb < 1024)
			return kb + "KB";
		if(kb < 1024 * 1024)
			return format.format(kb / 1024.0) + "MB";
		return format.format(kb / (1024.0 * 1024.0)) + "GB";
	}
}
