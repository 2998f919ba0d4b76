/*
 * Opens the system dialer with a given number filled in, showing a toast if the intent cannot be
 * started.
 */
package com.melmemex.ystjs.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melmemex.ystjs.utils.toast.ToastUtils;

/**
 * 应用程序UI工具包：封装UI相关的一些操作
 */
public class UIHelper {


    /**
     * 打开系统拨号界面
     * @param context
     * @param num
     */
    public static void openSystemPone(Context context, String num){
        try {
            // ACTION_DIAL only opens the dialer with the number entered; it does not place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // NEW_TASK lets the dialer start from a Context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("tel:"+ num));
            context.startActivity(intent);
        }catch (Exception e){
            ToastUtils.showShort("请检查设备是否支持拨打电话！");
        }

    }
}
