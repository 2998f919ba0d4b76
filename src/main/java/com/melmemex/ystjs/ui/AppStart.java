/*
 * Splash screen that waits about two seconds, then routes by login state. With no stored token it
 * opens sign-in. Otherwise it fetches the teacher profile and opens the main screen, or falls back
 * to sign-in. A notification click can deliver a type through onMessage, which is kept in wxtType
 * and passed to the main screen only if it is set by the time the teacher request succeeds. The
 * timer subscription is held so onDestroy can cancel it, and each route through roadSign ends by
 * finishing this activity.
 */
package com.melmemex.ystjs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.melmemex.basemodule.instance.UserInfo;
import com.melmemex.basemodule.log.KLog;
import com.melmemex.basemodule.utils.Utils;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.TeacherEntity;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.login.SignInActivity;
import com.melmemex.ystjs.ui.main.MainActivity;
import com.melmemex.ystjs.utils.toast.ToastUtils;
import com.umeng.message.UmengNotifyClickActivity;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AppStart extends UmengNotifyClickActivity {

    /**
     * Type taken from a notification's JSON body; while null or empty, the main screen opens
     * without a type.
     */
    private String wxtType;
    private Disposable splash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_start);
        // When this activity is not the root of its task and the start came from the launcher
        // icon, finishing here returns the user to the running task instead of showing the splash
        // again.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        // Emits 0 at once and 1 after two seconds, then completes; roadSign runs on the main
        // thread at that completion, so about two seconds after onCreate.
        splash = Flowable.intervalRange(0, 2, 0, 2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::roadSign)
                .subscribe();
    }

    @Override
    protected void onDestroy() {
        // A splash closed before its two seconds are up routes nowhere.
        if (splash != null) {
            splash.dispose();
        }
        super.onDestroy();
    }

    private void roadSign() {
        if (Utils.isEmpty(UserInfo.getInstance().getToken())) {
            SignInActivity.show(AppStart.this);
            finish();
        } else {
            HttpApi.get(UrlSet.GET_TEACHER_INFO, null, new JsonCallback<MyResponse>() {
                @Override
                public void onSuccess(Response<MyResponse> response) {
                    super.onSuccess(response);
                    // Round-trips the untyped data through JSON so Gson can bind it into
                    // TeacherEntity.
                    TeacherEntity teacherEntity = new Gson().fromJson(new Gson().toJson(
                            response.body().getData()), new TypeToken<TeacherEntity>() {
                    }.getType());
                    if (teacherEntity != null) {
                        KLog.json(response.body().getData().toString());

                        UserManager.getInstance().setTeacherEntity(teacherEntity);
                        if (!TextUtils.isEmpty(wxtType)) {
                            MainActivity.showType(AppStart.this, wxtType);
                        } else {
                            MainActivity.show(AppStart.this);
                        }

                    } else {
                        ToastUtils.showShort(response.body().getMessage());

                        // With the token cleared, the next roadSign takes the empty-token branch
                        // straight to sign-in.
                        UserInfo.getInstance().setToken("");
                        SignInActivity.show(AppStart.this);
                    }
                    // Both branches finish the splash, so pressing back from the next screen does
                    // not return here.
                    finish();
                }

                @Override
                public void onError(Response<MyResponse> response) {
                    super.onError(response);
                    // Without the teacher the home screen can't open: sign in again instead of
                    // staying on the splash screen.
                    SignInActivity.show(AppStart.this);
                    finish();
                }
            });
        }
    }

    @Override
    public void onMessage(Intent intent) {
        if (intent != null) {
            super.onMessage(intent);
            String message = intent.getStringExtra("body");
            Log.d("AppStart", String.valueOf(message));
            if (!TextUtils.isEmpty(message)) {
                // The body is read as a JSON object, and only its wxtType entry is kept.
                Map<String, Object> map = new Gson().fromJson(message, new TypeToken<Map<String, Object>>() {
                }.getType());
                wxtType = String.valueOf(map.get("wxtType"));
            }
        }
    }
}
