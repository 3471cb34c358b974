/*
 * Formats message timestamps, choosing a pattern from calendar fields in the default time zone,
 * and gives relative labels for anything within the last day.
 */
package com.prinelio.chat.ui.third.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as messages and posts show them; both take milliseconds.
 */
public class TimeUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * 今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd HH:mm"
     */
    public static String getMsgFormatTime(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        String pattern;
        // Days are compared only within one year, so a message from the last day of the previous
        // year, seen on the first day of this one, takes this branch and shows the full date
        // rather than 昨天.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 1) {
            pattern = "昨天 HH:mm";
        } else {
            pattern = "MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 刚刚、N分钟前、N小时前，一天以前按 getMsgFormatTime
     */
    public static String getTimeMessage(long millis) {
        // Integer division floors the count, so 150000 ms gives 2分钟前 and 5400000 ms gives 1小时前; a
        // future time gives a negative difference and shows 刚刚.
        long passed = System.currentTimeMillis() - millis;
        if (passed < MINUTE) {
            return "刚刚";
        }
        if (passed < HOUR) {
            return passed / MINUTE + "分钟前";
        }
        if (passed < 24 * HOUR) {
            return passed / HOUR + "小时前";
        }
        return getMsgFormatTime(millis);
    }
}
