/*
 * Formats and parses day and month strings with fixed patterns in the Chinese locale. Parsing
 * never throws: on bad text it falls back to the current time. getLastDayOfMonth and compareBefore
 * are built on these parsers, so their results on bad input follow that fallback. A new
 * SimpleDateFormat is made on each call, so no formatter is shared between threads.
 */
package com.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates as "yyyy-MM-dd" and months as "yyyy-MM".
 */
public class TimeUtil {
    private static final String DATE = "yyyy-MM-dd";
    private static final String MONTH = "yyyy-MM";

    /**
     * Today, e.g. "2020-02-15".
     */
    public static String getDate() {
        return toDateStr(Calendar.getInstance());
    }

    public static String toDateStr(Calendar calendar) {
        return new SimpleDateFormat(DATE, Locale.CHINA).format(calendar.getTime());
    }

    public static String toMonthStr(Calendar calendar) {
        return new SimpleDateFormat(MONTH, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * Unparsable text gives today.
     */
    public static Calendar toDateCalendar(String date) {
        return parse(date, DATE);
    }

    public static Calendar toMonthCalendar(String month) {
        return parse(month, MONTH);
    }

    /**
     * True unless date a is after date b.
     */
    public static boolean compareBefore(String a, String b) {
        // Equal dates count as before. If a cannot be parsed it becomes now, so against a past b
        // the result is false.
        return !toDateCalendar(a).after(toDateCalendar(b));
    }

    /**
     * The last date of a "yyyy-MM" month, e.g. "2020-02-29" for "2020-02".
     */
    public static String getLastDayOfMonth(String month) {
        Calendar calendar = toMonthCalendar(month);
        // The parsed month sits on its first day, so getActualMaximum gives that month's length,
        // for example 30 for "2020-04".
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return toDateStr(calendar);
    }

    private static Calendar parse(String text, String pattern) {
        Calendar calendar = Calendar.getInstance();
        try {
            // A successful parse lands at midnight, while a failed one leaves the current time
            // with its time of day.
            calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(text));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }
}
