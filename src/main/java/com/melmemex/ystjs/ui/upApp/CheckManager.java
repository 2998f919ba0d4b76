/*
 * Asks the server for the latest app version and opens UpAppActivity to download it when the
 * server's versionCode is higher than the installed one. Callers call setShowDialog before
 * start(). When it is on, the check shows a loading dialog, a toast saying the app is already up
 * to date, and a network-error toast. When it is off, nothing is shown unless an update exists.
 */
package com.melmemex.ystjs.ui.upApp;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.melmemex.ystjs.AppContext;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.ui.upApp.entity.UpApp;
import com.melmemex.ystjs.utils.TDevice;
import com.melmemex.ystjs.utils.toast.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 检查更新
 */
public class CheckManager {

    private Context mContext;

    /**
     * Switches all user-visible feedback of the check on or off; it is false unless setShowDialog
     * is called.
     */
    private boolean isShowDialog;

    public CheckManager(Context context) {
        mContext = context;
    }

    public CheckManager setShowDialog(boolean showDialog) {
        isShowDialog = showDialog;
        return this;
    }

    public void start() {
        if (isShowDialog)
            showWaitDialog();
        Map<String, String> hashMap = new HashMap<>();
        // The request body carries only a fixed appType value.
        hashMap.put("appType", "9");
        HttpApi.post(UrlSet.LOGIN_BRAND_APP_VERSION, new JSONObject(hashMap), new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                super.onSuccess(response);
                if (isShowDialog)
                    hideWaitDialog();
                // Any exception while parsing or reading the body is swallowed, so a malformed
                // response acts like "no update" with no message.
                try {
                    UpApp upApp = new Gson().fromJson(new Gson().toJson(response.body().getData()), new TypeToken<UpApp>() {
                    }.getType());
                    if (haveNew(upApp)) {
                        // The file name joins the versionCode, the versionName and the current
                        // milliseconds. For example, 12 and "1.2.0" give
                        // ystjs_12_1.2.0_<millis>.apk, so every download gets a new name.
                        UpAppActivity.show(mContext, "ystjs_" + upApp.getVersionCode() + "_" + upApp.getVersionName() + "_" + System.currentTimeMillis() + ".apk", upApp.getApkUrl(), upApp.getRemarks(), upApp.isForceUpdate());
                    } else {
                        if (isShowDialog)
                            ToastUtils.showShort("已经是新版本了");
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onError(Response<MyResponse> response) {
                super.onError(response);
                if (isShowDialog) {
                    hideWaitDialog();
                    ToastUtils.showShort("请检查网络...");
                }
            }
        });
    }

    private boolean haveNew(UpApp version) {
        // A null result counts as no update. The comparison is strictly less-than, so installed 11
        // against server 12 prompts, while equal codes do not.
        return version != null && TDevice.getVersionCode(AppContext.getInstance().getPackageName()) < version.getVersionCode();
    }

    private QMUITipDialog tipDialog;

    private void showWaitDialog() {
        showWaitDialog("正在检查更新……");
    }

    private void showWaitDialog(CharSequence message) {
        // The dialog is built once and then reused, so the message from the first call stays,
        // since later calls skip the builder.
        if (tipDialog == null) {
            tipDialog = new QMUITipDialog.Builder(mContext)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord(message)
                    .create();
            tipDialog.setCancelable(true);
        }
        tipDialog.show();
    }

    private void hideWaitDialog() {
        // This is safe to call when the dialog was never created or is already hidden.
        if (tipDialog != null && tipDialog.isShowing())
            tipDialog.dismiss();
    }
}
