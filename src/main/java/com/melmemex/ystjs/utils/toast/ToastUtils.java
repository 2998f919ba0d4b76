/*
 * Shows toasts through XToast.normal with the application context from AppContext, so callers pass
 * no Context. showShort and showLong differ only in the Toast duration.
 */
package com.melmemex.ystjs.utils.toast;

import android.widget.Toast;

import com.melmemex.ystjs.AppContext;

public class ToastUtils {
    public static void showShort(CharSequence message) {

        XToast.normal(AppContext.context(), message, Toast.LENGTH_SHORT).show();
    }


    public static void showLong(CharSequence message) {
        XToast.normal(AppContext.context(), message, Toast.LENGTH_LONG).show();
    }


}
