/*
 * Wraps Toast.makeText and returns the toast unshown, so the caller must call show().
 */
package com.melmemex.ystjs.utils.toast;

import android.content.Context;
import android.widget.Toast;

public class XToast {
    public static Toast normal(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
