/*
 * Changes the signed-in account's mobile number in two steps. requestSMSCode checks the typed
 * number and asks the server for a code of type "upmobile". On success it stores the number in
 * mPhone and starts a 60-second lock on the send button. submit then posts the account's old
 * number, mPhone and the typed code, and a success response clears the session and restarts the
 * app. The countdown subscription is kept so that onDestroy can stop it.
 */
package com.melmemex.ystjs.ui.main.my.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.melmemex.basemodule.instance.UserInfo;
import com.melmemex.ystjs.AppContext;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.ViewHolderFragment;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.PowerEditText;
import com.melmemex.ystjs.utils.toast.ToastUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class BindingPhoneFragment extends ViewHolderFragment {

    public static void show(Context context) {
        ReflexFragmentActivity.show(context, BindingPhoneFragment.class, new Bundle());
    }

    private PowerEditText phoneET;
    private PowerEditText codeET;
    private TextView requestCodeTV;
    /**
     * Holds the running countdown subscription, so that it can be disposed when the screen is
     * destroyed.
     */
    private Disposable countdown;
    /**
     * Holds the number the last successful code request was sent to, and is null until one
     * succeeds. submit sends this value, not the field's current text, so editing the field after
     * a code is sent does not change the submitted number.
     */
    private String mPhone;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_binding_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("更改手机号");
        canBack();
        phoneET = findView(R.id.phoneET);
        codeET = findView(R.id.codeET);
        requestCodeTV = findView(R.id.requestCodeTV);
        addOnClickById(R.id.requestCodeTV);
        addOnClickById(R.id.doneView);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.requestCodeTV:
                requestSMSCode();
                break;
            case R.id.doneView:
                submit();
                break;
        }
    }

    private void requestSMSCode() {
        String phone = phoneET.getText().toString().trim();
        // The only check is a trimmed length of exactly 11 characters. For example, "13800138000"
        // passes and the 10-character "1380013800" is rejected.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtils.showShort("请正确输入手机号");
            return;
        }
        showWaitDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.put("mobile", phone);
        httpParams.put("type", "upmobile");
        HttpApi.get(UrlSet.GET_SEND_CODE, httpParams, new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                super.onSuccess(response);
                hideWaitDialog();
                // The status is compared as the string "200". Any other status shows the server's
                // message and leaves mPhone and the button untouched.
                if (response.body().getStatus().equals("200")) {
                    mPhone = phone;
                    ToastUtils.showShort("已发送短信");
                    countdownTime();
                } else {
                    ToastUtils.showShort(response.body().getMessage());
                }
            }

            @Override
            public void onError(Response<MyResponse> response) {
                hideWaitDialog();
                super.onError(response);
            }
        });
    }

    private void submit() {
        // The old number comes from the signed-in account each time, so the teacher entity must be
        // loaded when done is tapped.
        String oldPhone = UserManager.getInstance().getTeacherEntity().getUserObj().getMobile();
        String code = codeET.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入短信验证码");
            return;
        }
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("oldMobile", oldPhone);
        map.put("mobile", mPhone);
        map.put("code", code);
        // The body is a JSON object built from the map, with the keys oldMobile, mobile and code.
        HttpApi.post(UrlSet.POST_TEACHER_UPDATE_MOBILE, new JSONObject(map), new JsonCallback<MyResponse>() {
            @Override
            public void onError(Response<MyResponse> response) {
                hideWaitDialog();
                ToastUtils.showShort("服务请错误");
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<MyResponse> response) {
                hideWaitDialog();
                super.onSuccess(response);
                if (response.body().getStatus().equals("200")) {
                    // A successful change drops the session and restarts the app, so the user must
                    // sign in again.
                    UserManager.getInstance().setTeacherEntity(null);
                    UserInfo.getInstance().setToken("");
                    AppContext.getInstance().restart();
                } else {
                    ToastUtils.showShort(response.body().getMessage());
                }
            }
        });
    }

    private void countdownTime() {
        // intervalRange emits 0 through 60, one value per second, starting at once. The label
        // shows 60 - value, so it runs from "发送（60）" down to "发送（0）". observeOn moves each tick
        // onto the main thread before the TextView is touched.
        countdown = Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    requestCodeTV.setText(String.format("发送（%s）", String.valueOf(60 - aLong)));
                    requestCodeTV.setFocusable(false);
                    requestCodeTV.setClickable(false);
                })
                .doOnComplete(() -> {
                    requestCodeTV.setText("重新发送");
                    requestCodeTV.setFocusable(true);
                    requestCodeTV.setClickable(true);
                })
                .subscribe();
    }

    @Override
    public void onDestroy() {
        // A countdown still running stops with the screen.
        if (countdown != null) {
            countdown.dispose();
        }
        super.onDestroy();
    }
}
