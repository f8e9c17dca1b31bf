/*
 * Writes log messages through android.util.Log, prefixing each one with the current process id,
 * thread id and SUB_TAG. The instance method d checks DownloadService8Settings first and logs only
 * when enableLog() is true, while every other method logs unconditionally. The subTAG parameters
 * of d, e and w are accepted but never used in the text that is written.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.etc;

import android.util.Log;

import kr.ixtevio.lib.zoneplayer.service.download8.setting.DownloadService8Settings;

public class DSLog
{
	public static final String SUB_TAG = "download2: ";
	private final int mainThreadId;

	public DSLog(int mainThreadId)
	{
		this.mainThreadId = mainThreadId;
	}
	
	public void d(String TAG, String subTAG, String msg)
	{
		if(DownloadService8Settings.instance().enableLog())
		{
			Log.d(TAG, getHeader() + msg);
		}
	}

	public static String getHeader()
	{
		// Built fresh on every call, so the tid is that of the calling thread, for example "pid:
		// 1234, tid: 1240, download2:  " with the message appended after it.
		return "pid: " + android.os.Process.myPid() + ", tid: " + android.os.Process.myTid() + ", " + SUB_TAG + " ";
	}
	
	public void e(String TAG, String subTAG, String msg)
	{
		Log.e(TAG, getHeader() + msg);
	}

	public void w(String TAG, String subTAG, String msg)
	{
		Log.w(TAG, getHeader() + msg);
	}

	public static void log(String TAG, String x)
	{
		Log.v(TAG, getHeader() + x);
	}

	// Always logs; returns the given flag unchanged
	public static boolean log(boolean doLog, String TAG, String x)
	{
		Log.v(TAG, getHeader() + x);

		return doLog;
	}

	public static void error(String TAG, String x)
	{
		Log.e(TAG, getHeader() + x);
	}

	/**
	 * As with the log overload, the error text is written even when doLog is false, and doLog is
	 * returned unchanged.
	 */
	public static boolean error(boolean doLog, String TAG, String x)
	{
		Log.e(TAG, getHeader() + x);

		return doLog;
	}

	public static void warn(String TAG, String x)
	{
		Log.w(TAG, getHeader() + x);
	}

	public static boolean warn(boolean doLog, String TAG, String x)
	{
		Log.w(TAG, getHeader() + x);

		return doLog;
	}


}
