/*
 * An Application subclass that keeps itself in a static field on creation, so code without a
 * Context, such as UserInfo, can reach the application. restart() relaunches the launcher
 * activity.
 */
package com.melmemex.ystjs;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

public class AppContext extends Application {
    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance() and context() return null.
        instance = this;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static Context context() {
        return instance;
    }

    /**
     * Starts the app again from its launcher screen in a fresh task.
     */
    public void restart() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // CLEAR_TASK together with NEW_TASK finishes the task's existing activities before the
        // launcher screen starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
