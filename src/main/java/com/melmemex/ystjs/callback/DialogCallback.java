/*
 * Adds a loading spinner to JsonCallback: a ProgressDialog built from the given Activity is shown
 * in onStart and dismissed in onFinish, each only when its showing state calls for it. Subclasses
 * supply the result handling.
 */
package com.melmemex.ystjs.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Window;

import com.lzy.okgo.request.base.Request;

public abstract class DialogCallback<T> extends JsonCallback<T> {
    private ProgressDialog dialog ;

    //初始化loading
    private void initDialog(Activity activity){
        dialog = new ProgressDialog(activity) ;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE) ;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER) ;
        dialog.setMessage("请求网络中...");
    }

    public DialogCallback(Activity activity) {
        super() ;
        // The dialog is built here so it already exists when onStart runs.
        initDialog(activity);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        if(dialog != null && !dialog.isShowing()){
            dialog.show();
        }
    }

    /**
     * 调用完毕关闭loading
     */
    @Override
    public void onFinish() {
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
}
