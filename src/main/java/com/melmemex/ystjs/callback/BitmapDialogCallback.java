/*
 * Wraps OkGo's bitmap callback with a spinner ProgressDialog built from the given Activity. The
 * dialog shows when the request starts and is dismissed when it finishes, while subclasses supply
 * the result handling.
 */
package com.melmemex.ystjs.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.Window;

import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.request.base.Request;

public abstract class BitmapDialogCallback extends BitmapCallback {

    private ProgressDialog dialog;

    public BitmapDialogCallback(Activity activity) {

        super(1000, 1000);// 默认最大为1000的图片

        dialog = new ProgressDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        dialog.setCanceledOnTouchOutside(false);//设置点击外部不取消
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置等待样式
        dialog.setMessage("请求网络中...");
    }

    @Override
    public void onStart(Request<Bitmap, ? extends Request> request) {
        // The dialog is assigned once in the constructor and never cleared, so only the showing
        // state matters here: show runs only while it is hidden.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
