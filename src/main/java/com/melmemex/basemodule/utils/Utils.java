/*
 * Static helpers for screens: typed lists from Gson's untyped JSON arrays, emptiness checks that
 * accept null, a relative "time ago" label for server timestamps, dp-to-pixel conversion and the
 * app's version name. The time label relies on StringUtils.isSameDay for its today and yesterday
 * checks.
 */
package com.melmemex.basemodule.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * Turns a parsed JSON array (as Gson leaves it in an untyped field) into a list of beans.
     */
    public static <T> ArrayList<T> fromJsonList(Object data, Class<T> clazz) {
        // The method returns an empty list, never null, for null data, so callers can iterate
        // right away.
        ArrayList<T> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        Gson gson = new Gson();
        // Turning data back into a tree and parsing each element as clazz turns the plain maps
        // Gson leaves in an Object field into beans; getAsJsonArray throws if data is not an
        // array.
        for (JsonElement element : gson.toJsonTree(data).getAsJsonArray()) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * "刚刚", "N分钟前", "N小时前", "昨天 HH:mm", or the date for a "yyyy-MM-dd HH:mm:ss" time.
     */
    public static CharSequence friendly_time3(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return time;
        }
        // Counts whole minutes and drops the remainder, so 150 s gives 2. A time in the future
        // gives a negative count and shows "刚刚".
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60 && StringUtils.isSameDay(date, 0)) {
            return minutes / 60 + "小时前";
        } else if (StringUtils.isSameDay(date, -1)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 1 dp at density 1.5 gives 1.5 +
        // 0.5 = 2.0, so 2 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The app's version name, "" when the package is not found.
     */
    public static String getCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
