/*
 * Binds and unbinds the device's push alias through Umeng PushAgent. Each change is paired with a
 * Umeng analytics profile sign-in or sign-off, and sign-ins use the teacher id from UserInfo. add
 * and set sign in, while delete and updateAlias sign off. Alias results arrive in callbacks and
 * are only logged.
 */
package com.melmemex.ystjs.utils.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melmemex.basemodule.instance.UserInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushAliasCallback;

public class UPushAlias {

    private static final String TAG = "UPushAlias";

    public static void add(Context context, String alias, String aliasType) {
        MobclickAgent.onProfileSignIn(UserInfo.getInstance().getTeacherId());
        PushAgent.getInstance(context).addAlias(alias, aliasType, new UPushAliasCallback() {
            @Override
            public void onMessage(boolean success, String msg) {
                Log.i(TAG, "add success:" + success + " msg:" + msg);
            }
        });
    }

    public static void delete(Context context, String alias, String aliasType) {
        MobclickAgent.onProfileSignOff();
        PushAgent.getInstance(context).deleteAlias(alias, aliasType, new UPushAliasCallback() {
            @Override
            public void onMessage(boolean success, String msg) {
                Log.i(TAG, "delete success:" + success + " msg:" + msg);
            }
        });
    }

    /**
     * Signs off and deletes the alias, then calls set from inside the delete callback. Set
     * therefore starts only after the delete result arrives, and it runs whether or not the delete
     * succeeded. This re-binds the same alias and signs the profile in again.
     */
    public static void updateAlias(final Context context, final String alias, final String aliasType) {
        MobclickAgent.onProfileSignOff();
        PushAgent.getInstance(context).deleteAlias(alias, aliasType, new UPushAliasCallback() {
            @Override
            public void onMessage(boolean success, String msg) {
                Log.i(TAG, "delete success:" + success + " msg:" + msg);
                set(context, alias, aliasType);
            }
        });
    }

    /**
     * Set to true by set before the alias request is sent, so it records that set was called, not
     * that binding succeeded. Nothing in this class resets it.
     */
    public static boolean ISINIT;

    public static void set(final Context context, String alias, String aliasType) {
        MobclickAgent.onProfileSignIn(UserInfo.getInstance().getTeacherId());
        ISINIT = true;
        PushAgent.getInstance(context).setAlias(alias, aliasType, new UPushAliasCallback() {
            @Override
            public void onMessage(final boolean success, final String msg) {
                // The task posted to the main thread has empty branches for both outcomes. Only
                // the log line reports the result.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                        } else {
                        }
                    }
                });
                Log.i(TAG, "set success:" + success + " msg:" + msg);
            }
        });
    }

    /**
     * Binds the fixed alias "123456" with type "aa" through set, which also signs in the profile
     * and sets ISINIT.
     */
    public static void test(Context context) {
        set(context, "123456", "aa");
    }
}
