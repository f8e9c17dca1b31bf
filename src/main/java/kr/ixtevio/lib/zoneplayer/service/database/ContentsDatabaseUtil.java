/*
 * Converts second-based epoch values into display strings, one as a date and one as whole days
 * remaining.
 */
package kr.ixtevio.lib.zoneplayer.service.database;

import android.annotation.SuppressLint;

import java.util.Calendar;

public class ContentsDatabaseUtil {
	@SuppressLint("DefaultLocale")
	public static String getFormatDate(long dateTime){
		Calendar mCal = Calendar.getInstance();
		mCal.setTimeInMillis(dateTime * 1000L);
		int mYear = mCal.get(Calendar.YEAR);
		int mMon = mCal.get(Calendar.MONTH);
		int mDay = mCal.get(Calendar.DAY_OF_MONTH);
		return String.format("%04d.%02d.%02d", mYear, mMon + 1, mDay);
	}
	
	/**
	 * leftTime is an epoch time in seconds. Integer division truncates toward zero, so 129600
	 * seconds left (1.5 days) gives "1", and a time already past gives "0" or a negative number.
	 */
	public static String getRemainTime(long leftTime) {
		leftTime -= (System.currentTimeMillis()/1000);
		long day = leftTime / (24*60*60);
		return Long.toString(day);
	}
}
