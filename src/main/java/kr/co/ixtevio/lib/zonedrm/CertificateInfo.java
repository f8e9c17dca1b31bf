/*
 * Holds a certificate's play counts, access values and timestamps as public fields, with three
 * getters that format the date fields for display. Each date is stored in seconds, multiplied by
 * 1000 into milliseconds, and rendered in the device's default time zone as yyyy-MM-dd HH:mm:ss.
 */
package kr.co.ixtevio.lib.zonedrm;

import android.annotation.SuppressLint;

import java.util.Calendar;

public class CertificateInfo {
    public long maxPlayCount;
    public long curPlayCount;
    public long createDate;
    public long startDate;
    public long endDate;
    public int accessWay1;
    public int accessWay2;
    public int accessWay3;
    public int accessWay4;

    public CertificateInfo() {
    }

    @SuppressLint("DefaultLocale")
    public String getStartDateTime() {
        Calendar calendar = Calendar.getInstance();
        // startDate counts seconds since the epoch; for example, 86400 becomes 86400000 ms, which
        // prints 1970-01-02 00:00:00 in UTC but a different local time elsewhere.
        calendar.setTimeInMillis(startDate * 1000);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);
        // Calendar.MONTH counts from 0, so 1 is added and January prints as 01, not 00.
        return String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month+1, day, hour, min, sec);
    }

    @SuppressLint("DefaultLocale")
    public String getEndDateTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(endDate * 1000);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);
        return String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month+1, day, hour, min, sec);
    }

    @SuppressLint("DefaultLocale")
    public String getCreateDateTime() {
        Calendar calendar = Calendar.getInstance();
        // A createDate left at 0 prints the epoch in local time, for example 1970-01-01 00:00:00
        // in UTC.
        calendar.setTimeInMillis(createDate * 1000);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);
        return String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month+1, day, hour, min, sec);
    }

}
