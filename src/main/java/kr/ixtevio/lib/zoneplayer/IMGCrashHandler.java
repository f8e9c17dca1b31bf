/*
 * Uncaught-exception handler that records a crash before handing it to the previous default
 * handler. It appends device details to the stack trace, logs it, and, when external storage is
 * mounted, writes the trace and a logcat dump to timestamped files.
 */
package kr.ixtevio.lib.zoneplayer;


import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

import kr.ixtevio.lib.zoneplayer.util.Lib;

public class IMGCrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String	TAG			= "IMG/IMGCrashHandler";
	private Thread.UncaughtExceptionHandler		defaultUEH;

	public IMGCrashHandler() {
		// Captures whatever default handler exists when this is constructed, so construct it
		// before installing it as the default. Otherwise it would delegate to itself.
		defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
	}
	
	private void writeLog(String msg, String name) {
		// File names are the given prefix, "_", the time as yyyyMMdd_kkmmss with kk as hour 1–24,
		// then ".log".
		CharSequence now = DateFormat.format("yyyyMMdd_kkmmss", System.currentTimeMillis());
		name = name + "_" + now + ".log";
		FileOutputStream	fos = null;
		try {
			fos = new FileOutputStream(name);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		OutputStreamWriter	outputStreamWriter = null;
		outputStreamWriter = new OutputStreamWriter(fos);
		
		BufferedWriter	bufferedWriter = new BufferedWriter(outputStreamWriter);
		
		try {
			bufferedWriter.write(msg);
			bufferedWriter.newLine();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing the buffered writer flushes it and closes the writers and stream beneath
				// it.
				bufferedWriter.close();
				outputStreamWriter.close();
	        } catch (IOException e) {
	        	e.printStackTrace();
	        }
		}
	}
	
	private void writeLogcat(String name) {
		CharSequence now = DateFormat.format("yyyyMMdd_kkmmss", System.currentTimeMillis());
		name = name + "_" + now + ".log";
		try {
			Lib.writeLogcat(name);
		} catch (IOException e) {
			Log.e(TAG, "Cannot write logcat to disk");
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter	strWriter = new StringWriter();
		PrintWriter		printWriter = new PrintWriter(strWriter);
		
		StackTraceElement[] stackSource = ex.getStackTrace();
		// Three pseudo-frames carry the model, OS release and build fingerprint. They print like
		// "at Android.MODEL(<model>)" because the file-name slot holds the value.
		StackTraceElement[] stackDestination = new StackTraceElement[stackSource.length + 3];
		System.arraycopy(stackSource, 0, stackDestination, 0, stackSource.length);
		stackDestination[stackSource.length] = new StackTraceElement("Android", "MODEL", Build.MODEL, -1);
		stackDestination[stackSource.length + 1] = new StackTraceElement("Android", "VERSION", Build.VERSION.RELEASE, -1);
		stackDestination[stackSource.length + 2] = new StackTraceElement("Android", "FINGERPRINT", Build.FINGERPRINT, -1);
		ex.setStackTrace(stackDestination);
		
		ex.printStackTrace(printWriter);

		String result = strWriter.toString();
		
		printWriter.close();
		Log.e(TAG, result);

		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			String dataDirectory = Environment.getExternalStorageDirectory().getPath();
			writeLog(result, dataDirectory + "/zoneplayer_crash");
			writeLogcat(dataDirectory + "/zoneplayer_logcat");
		}
		
		// Delegating last lets the previous handler finish the crash after the logs are written.
		defaultUEH.uncaughtException(thread, ex);
	}
}
