/*
 * Formats, parses and converts times between epoch milliseconds, Date values and text, mostly with
 * the "yyyy-MM-dd HH:mm:ss" pattern. A per-thread date-only formatter backs the today check. The
 * other methods build a fresh SimpleDateFormat on each call. Several helpers shift epoch
 * milliseconds by the default zone's raw offset, which leaves out daylight saving.
 * getCurrentTimeZone adds the DST offset and renders the result through formatGmtOffset and
 * appendPadded.
 */
package com.cn.dq.ipc.util;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    /**
     * Each thread gets its own formatter, because SimpleDateFormat is not thread-safe.
     * getDateFormat creates it lazily.
     */
    private static ThreadLocal<SimpleDateFormat> formatter = new ThreadLocal<SimpleDateFormat>();

    /**
     * A "yyyy-MM-dd" format for the calling thread. Parsing a full "yyyy-MM-dd HH:mm:ss" text
     * reads only its date part.
     */
    public static SimpleDateFormat getDateFormat() {
        SimpleDateFormat dateFormat = formatter.get();
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            formatter.set(dateFormat);
        }
        return dateFormat;
    }

    /**
     * Whether the date part of a "yyyy-MM-dd..." time falls on today in the default time zone.
     * Text that does not parse is not today.
     */
    public static boolean isToday(String time) {
        try {
            Date date = getDateFormat().parse(time);
            // Equal "yyyy-MM-dd" strings mean the same calendar day, whatever the time of day.
            return getDateFormat().format(new Date()).equals(getDateFormat().format(date));
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Left-pads with zeros up to digits characters. A longer value is written whole, so 123 with
     * two digits stays "123".
     */
    private static void appendPadded(StringBuilder builder, int digits, int value) {
        String str = Integer.toString(value);
        for (int i = 0; i < digits - str.length(); i++) {
            builder.append('0');
        }
        builder.append(str);
    }

    public static String formatGmtOffset(boolean prefixGmt, boolean includeMinutes, int offsetMillis) {
        // Integer division truncates to whole minutes. For example, -19800000 becomes -330, then
        // sign '-' with 330 minutes: 5 hours and 30 minutes. That gives "GMT-05:30" with both
        // flags set, or "-0530" with neither.
        int offset = offsetMillis / 60000;
        char sign = '+';
        if (offset < 0) {
            sign = '-';
            offset = -offset;
        }
        StringBuilder builder = new StringBuilder(9);
        if (prefixGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendPadded(builder, 2, offset / 60);
        if (includeMinutes) {
            builder.append(':');
        }
        appendPadded(builder, 2, offset % 60);
        return builder.toString();
    }

    public static long currentUnixSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static String formatDate(Date date) {
        return formatDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        return simpleDateFormat.format(date);
    }

    public static String formatGMTUnixTime(long timestamp) {
        return formatUnixWithPattern(timestamp, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 读取系统存储的时区信息并且将格式字符串转换为相应的国家地区时间
     */
    public static String formatUnixWithPattern(long timestamp, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        long currentTimeZone = timestamp + TimeZone.getDefault().getRawOffset();
        return f.format(currentTimeZone);
    }

    /**
     * The argument is treated as a count of seconds: the local named minutes holds leftover
     * seconds and seconds holds whole minutes. For 3725: hours 1, remainder 125, 125 / 60 = 2
     * minutes, and 3725 % 60 = 5, giving "01:02:05".
     */
    public static String formatTime(long millis) {
        long hours = millis / 60 / 60;
        long minutes = millis - hours * 60 * 60;
        long seconds = 0;
        if (minutes > 0) {
            seconds = minutes / 60;
        }

        // A value under 60 is already the seconds part, so only larger values need the modulo.
        if (millis >= 60) {
            millis = (millis % 60);
        }
        // Each part is padded to two digits, and hours above 99 print in full.
        String hs = hours == 0 ? "00" : hours < 10 ? ("0" + hours) : hours + "";

        String fs = seconds == 0 ? "00" : seconds < 10 ? ("0" + seconds) : seconds + "";

        String ss = millis == 0 ? "00" : millis < 10 ? ("0" + millis) : millis + "";

        return hs + ":" + fs + ":" + ss;
    }


    public static String formatUnixTime(long timestamp) {
        return formatUnixTime(timestamp, "yyyy-MM-dd HH:mm:ss");
    }


    public static String formatUnixTime(long timestamp, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        // The formatter uses the default time zone, and that zone is logged before formatting.
        Logger.d("DateUtil--formatUnixTime-getTimeZone->" + f.getTimeZone());
        return f.format(timestamp);
    }

    // 求两个时间之间的天数，time1要小于time2
    public static int getBetweenDay(Date time1, Date time2) {
        GregorianCalendar gc1 = new GregorianCalendar();
        gc1.setTime(time1);
        GregorianCalendar gc2 = new GregorianCalendar();
        gc2.setTime(time2);
        // Example: from day 364 of a 365-day year to day 2 of the next year, days starts at 2 -
        // 364 = -362. The loop adds 365 once and moves gc1 into the later year, giving 3. Time of
        // day is ignored.
        int days = gc2.get(Calendar.DAY_OF_YEAR) - gc1.get(Calendar.DAY_OF_YEAR);
        int y2 = gc2.get(Calendar.YEAR);
        while (gc1.get(Calendar.YEAR) < y2) {
            // The length of gc1's current year is added before stepping it forward, so a leap year
            // counts 366 days. If time1 falls in a later year the loop does not run, and the plain
            // day-of-year difference is returned.
            days += gc1.getActualMaximum(Calendar.DAY_OF_YEAR);
            gc1.add(Calendar.YEAR, 1);
        }
        return days;
    }

    public static String getCurrentTimeZone() {
        TimeZone timeZone = TimeZone.getDefault();
        Calendar now = Calendar.getInstance();
        // DST_OFFSET is read for the current moment, so during daylight saving a raw +01:00 zone
        // yields "+02:00".
        int dstOffset = now.get(Calendar.DST_OFFSET);
        int offsetMillis = timeZone.getRawOffset() + dstOffset;
        return formatGmtOffset(false, true, offsetMillis);
    }

    public static long toLocalMillis(long timestamp) {
        // Only the raw offset is added, without daylight saving.
        return timestamp + TimeZone.getDefault().getRawOffset();
    }

    public static Date getGMTDate(long unixSeconds) {
        // The argument is used directly as milliseconds since the epoch.
        return new Date(unixSeconds);
    }

    public static Date toLocalDate(long utcTimestamp) {
        return new Date(utcTimestamp + TimeZone.getDefault().getRawOffset());
    }

    public static long getGMTUnixTimeByCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Subtracts the raw offset from the current epoch milliseconds, without daylight saving.
        return calendar.getTimeInMillis() - TimeZone.getDefault().getRawOffset();
    }

    public static long parseDateTime(String param) {
        // Null or empty text yields 0, and so does text that fails to parse.
        if (TextUtils.isEmpty(param)) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = null;
        try {
            // Parsing uses the default time zone, so the result depends on the device zone.
            date = format.parse(param);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return date.getTime();
    }

    public static String getChineseDateTime() {
        // No locale is given, so the device default locale applies.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return format.format(new Date(System.currentTimeMillis()));
    }

    public static String getTime() {
        // Locale.US keeps the digits ASCII whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return format.format(new Date(System.currentTimeMillis()));
    }

    public static TimeZone getTimeZone() {
        return TimeZone.getDefault();
    }

    public static long getUnixTimeByCalendar() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis();
    }

    public static Date parseDate(String date) {
        return parseDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static Date parseDate(String date, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        // 将字符串转为Date
        Date d = null;
        try {
            // When parsing fails the trace is printed and null is returned, so callers must check
            // the result.
            d = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }
}
