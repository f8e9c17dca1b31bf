/*
 * Static helpers that convert between Date objects and strings using SimpleDateFormat in the
 * default locale and time zone. getDate and getDateFromFormatString parse and return null on
 * ParseException, while getDateString and getFormatString format a date.
 */
package kr.co.ixtevio.zoneutils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ZoneDate {
    companion object {
        fun getDate(nYear: Int, nMonth: Int, nDay: Int, nHour: Int, nMinute: Int, nSecond: Int): Date? {
            var date: Date? = null
            try {
                // The numbers are zero-padded into the parse pattern below; SimpleDateFormat is
                // lenient by default, so out-of-range parts such as month 13 roll over into the
                // next year instead of failing.
                val sFormat = String.format(
                    "%04d-%02d-%02d %02d:%02d:%02d",
                    nYear, nMonth, nDay, nHour, nMinute, nSecond
                )
                date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sFormat)
            } catch (e: ParseException) {
            }
            return date
        }

        /**
         * Only ParseException is caught, so a text that does not match the pattern yields null.
         */
        fun getDateFromFormatString(sDateString: String, sFormatString: String = "yyyy-MM-dd HH:mm:ss"): Date? {
            var date: Date? = null
            try {
                val dateFormat = SimpleDateFormat(sFormatString)
                date = dateFormat.parse(sDateString)
            } catch (e: ParseException) {
            }
            return date
        }

        /**
         * Produces 14 digits in year, month, day, hour, minute, second order with no separators,
         * each field zero-padded.
         */
        fun getDateString(date: Date? = Date()): String {
            val calendar: Calendar = Calendar.getInstance()
            calendar.setTime(date)

            val nYear: Int = calendar.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based, so one is added; HOUR_OF_DAY is the 24-hour field,
            // so the output matches getDate input, e.g. 3 PM in March gives month 03 and hour 15.
            val nMonth: Int = calendar.get(Calendar.MONTH) + 1
            val nDay: Int = calendar.get(Calendar.DATE)
            val nHour: Int = calendar.get(Calendar.HOUR_OF_DAY)
            val nMinute: Int = calendar.get(Calendar.MINUTE)
            val nSecond: Int = calendar.get(Calendar.SECOND)
            return String.format(
                "%04d%02d%02d%02d%02d%02d",
                nYear, nMonth, nDay, nHour, nMinute, nSecond
            )
        }

        /* java.text.SimpleDateFormat 클래스를 사용하여 Date 객체를 날짜 문자열로 변환하는 방법: */
        fun getFormatString(date: Date? = Date(), sFormat: String? = "yyyy-MM-dd HH:mm:ss"): String {
            val dateFormat = SimpleDateFormat(sFormat)
            // Date 객체를 문자열로 변환 시작
            val stringDate = dateFormat.format(date)
            return stringDate
        }
    }
}
