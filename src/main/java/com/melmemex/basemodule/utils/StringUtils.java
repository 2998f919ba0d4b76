package com.melmemex.basemodule.utils;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StringUtils {
    public static final ThreadLocal<SimpleDateFormat> YYYYMMDD =
            ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
    public static final ThreadLocal<SimpleDateFormat> YYYYMMDDHHMM =
            ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA));
    private static final ThreadLocal<SimpleDateFormat> YYYYMMDDHHMMSS =
            ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA));

    /**
     * Milliseconds from start to end, both "yyyy-MM-dd HH:mm:ss"; 0 when either does not parse.
     */
    public static long calDateDifferent(String start, String end) {
        try {
            return YYYYMMDDHHMMSS.get().parse(end).getTime() - YYYYMMDDHHMMSS.get().parse(start).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Shows "今天", "昨天" or the day of a "yyyy-MM-dd HH:mm:ss" time in the view.
     */
    public static void friendlyTimeToDay(String time, TextView view) {
        Date date;
        try {
            date = YYYYMMDDHHMMSS.get().parse(time);
        } catch (ParseException | NullPointerException e) {
            view.setText(time);
            return;
        }
        if (isSameDay(date, 0)) {
            view.setText("今天");
        } else if (isSameDay(date, -1)) {
            view.setText("昨天");
        } else {
            view.setText(YYYYMMDD.get().format(date));
        }
    }

    /**
     * Whether the date falls on today plus the given number of days.
     */
    static boolean isSameDay(Date date, int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, days);
        return YYYYMMDD.get().format(day.getTime()).equals(YYYYMMDD.get().format(date));
    }
}
