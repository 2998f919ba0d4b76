/*
 * Runs a full-screen update screen. It first shows the update log with cancel and confirm buttons.
 * Confirming asks for storage write permission, switches to the progress view and downloads the
 * APK into the external "download" directory, driving the ring progress bar. When the download
 * finishes it starts installation. onBundle fills the fields from the show() extras before
 * initView and initData use them. A forced update hides the cancel button, and the back key is
 * ignored in every case. mPath keeps the finished file so progressConfirm can start the install
 * again.
 */
package com.melmemex.ystjs.ui.upApp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.common.activity.BaseActivity;
import com.melmemex.ystjs.utils.TDevice;
import com.melmemex.ystjs.utils.toast.ToastUtils;
import com.melmemex.ystjs.utils.webview.RingProgressBar;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;

public class UpAppActivity extends BaseActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, such as the application
     * context, because Android requires it to start an activity from outside an activity.
     */
    public static void show(Context context, String apkName, String downloadUrl, String updateLog, boolean isForceUp) {
        Intent intent = new Intent(context, UpAppActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("apkName", apkName);
        intent.putExtra("downloadUrl", downloadUrl);
        intent.putExtra("updateLog", updateLog);
        intent.putExtra("isForceUp", isForceUp);
        context.startActivity(intent);
    }

    @Override
    protected void onBeforeView() {
        // The window is set to full screen before the content view is created.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The empty override makes the back key do nothing, for forced and optional updates alike.
     */
    @Override
    public void onBackPressed() {
    }

    private String apkName = "";
    private String downloadUrl = "";
    private String updateLog = "";
    private boolean isForceUp;

    @Override
    protected boolean onBundle(Bundle bundle) {
        // getString returns null for a missing key and overwrites the "" defaults; an exception
        // makes this method return false.
        try {
            apkName = bundle.getString("apkName");
            downloadUrl = bundle.getString("downloadUrl");
            updateLog = bundle.getString("updateLog");
            isForceUp = bundle.getBoolean("isForceUp");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return super.onBundle(bundle);
    }

    private TextView logContent;
    private RingProgressBar progressContent;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_up_app;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        logContent = findView(R.id.logContent);
        progressContent = findView(R.id.progressContent);
        findView(R.id.logCancel).setOnClickListener(this);
        findView(R.id.logConfirm).setOnClickListener(this);
        findView(R.id.progressConfirm).setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the button's space, so the confirm button does not
        // move.
        if (isForceUp)
            findView(R.id.logCancel).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        // The update log is rendered as HTML text.
        logContent.setText(stringToSpanned(updateLog));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logCancel:
                finish();
                break;
            case R.id.logConfirm:
                // The download starts only after WRITE_EXTERNAL_STORAGE is granted. If it is
                // denied, the log view simply stays.
                AndPermission.with(this)
                        .runtime()
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onGranted(data -> {
                            findView(R.id.logView).setVisibility(View.GONE);
                            findView(R.id.processView).setVisibility(View.VISIBLE);
                            // 下载
                            downLoad(apkName, downloadUrl);
                        }).onDenied(data -> {

                }).start();
                break;
            case R.id.progressConfirm:
                // mPath is set only after a finished download, so before that this button does
                // nothing.
                if (!TextUtils.isEmpty(mPath))
                    installApk(mPath);
                break;
        }
    }

    private void downLoad(String apkName, String downloadUrl) {
        // A missing name falls back to "Between_<millis>.apk", and a name without ".apk" gets it
        // appended, for example "ystjs_12" becomes "ystjs_12.apk".
        if (TextUtils.isEmpty(apkName)) {
            apkName = "Between_" + System.currentTimeMillis() + ".apk";
        } else {
            if (!apkName.endsWith(".apk")) {
                apkName = apkName + ".apk";
            }
        }
        final String fileName = apkName;
        // The target is <external storage>/download/, and the directory is created if it does not
        // exist.
        String path = Environment.getExternalStorageDirectory() + File.separator + "download" + File.separator;
        File dirs = new File(path);
        if (!dirs.exists()) dirs.mkdirs();
        // FileCallback saves the response body as path + fileName, the same path later stored in
        // mPath.
        OkGo.<File>get(downloadUrl).execute(new FileCallback(path, fileName) {
            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                progressContent.setProgress(0);
            }

            @Override
            public void onSuccess(Response<File> response) {
                // On success the bar is set to 100, the install button appears, and installation
                // starts at once. The path is kept so the button can start it again.
                progressContent.setProgress(100);
                findView(R.id.progressConfirm).setVisibility(View.VISIBLE);
                mPath = path + fileName;
                installApk(mPath);
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                // fraction runs from 0 to 1 and is scaled and truncated, so 0.456 becomes 45.
                int num = (int) (progress.fraction * 100);
                progressContent.setProgress(num);
            }

            @Override
            public void onError(Response<File> response) {
                ToastUtils.showShort("下载失败");
                // Back to the update prompt, so the user can try again (or leave, unless forced).
                findView(R.id.processView).setVisibility(View.GONE);
                findView(R.id.logView).setVisibility(View.VISIBLE);
                super.onError(response);
            }
        });
    }

    private String mPath;

    public void installApk(String path) {
        File file = new File(path);
        // A missing file is ignored without any message.
        if (!file.exists()) return;
        TDevice.installAPK(this, file, "com.melmemex.ystjs");
    }

    /**
     * Null or empty input gives an empty span; otherwise the text is parsed in legacy HTML mode.
     */
    public static Spanned stringToSpanned(String html) {
        if (TextUtils.isEmpty(html)) {
            return new SpannableString("");
        } else {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing (0, 0) turns off the exit animation when the screen closes.
        overridePendingTransition(0, 0);
    }
}
