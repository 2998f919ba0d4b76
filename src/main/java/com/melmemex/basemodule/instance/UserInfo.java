/*
 * Stores the signed-in user's token, teacher id and leave count as strings in the private
 * "user_info" preferences of the application context. Each getter reads the stored value and each
 * setter writes it, with nothing cached in fields, so every call sees the latest value.
 */
package com.melmemex.basemodule.instance;

import android.content.Context;
import android.content.SharedPreferences;

import com.melmemex.ystjs.AppContext;

/**
 * The signed-in user's token, teacher id and leave dot, kept in SharedPreferences so they survive a
 * restart.
 */
public class UserInfo {
    private static final UserInfo INSTANCE = new UserInfo();

    public static UserInfo getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on each call through AppContext.context(), so it needs the application's onCreate
     * to have run first.
     */
    private SharedPreferences preferences() {
        return AppContext.context().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    public String getToken() {
        // Returns an empty string, not null, when nothing was saved.
        return preferences().getString("token", "");
    }

    public void setToken(String token) {
        // apply() writes to disk in the background, but a getter called right after already sees
        // the new value.
        preferences().edit().putString("token", token).apply();
    }

    public String getTeacherId() {
        return preferences().getString("teacherId", "");
    }

    public void setTeacherId(String teacherId) {
        preferences().edit().putString("teacherId", teacherId).apply();
    }

    public String getLeaveNum() {
        return preferences().getString("leaveNum", "");
    }

    public void setLeaveNum(String leaveNum) {
        preferences().edit().putString("leaveNum", leaveNum).apply();
    }
}
