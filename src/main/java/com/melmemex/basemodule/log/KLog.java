/*
 * Sends any object to logcat under the single tag "KLog", converting it with String.valueOf so
 * that a null message logs as "null".
 */
package com.melmemex.basemodule.log;

import android.util.Log;

/**
 * Logcat shortcuts under one tag.
 */
public class KLog {
    private static final String TAG = "KLog";

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void w(Object msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void json(String json) {
        Log.d(TAG, json);
    }
}
