/*
 * Handles both changing and resetting the password. The two static openers pass different title
 * strings, and that title is the mode switch. The change mode locks the phone field to the
 * account's number, requests codes of type "uppwd", and on success clears the session and
 * restarts. Any other title is the reset mode: it keeps the phone field editable, uses "forget",
 * and on success only shows a message and closes. The flow runs requestSMSCode first, which starts
 * a 60-second send lock, and then submit; onDestroy disposes the countdown.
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

public class ModifyPasswordFragment extends ViewHolderFragment {

    /**
     * The title string doubles as the mode flag and must match the literal compared in initData,
     * requestSMSCode and submit.
     */
    public static void showByModify(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "修改密码");
        ReflexFragmentActivity.show(context, ModifyPasswordFragment.class, bundle);
    }

    public static void showByForget(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "忘记密码");
        ReflexFragmentActivity.show(context, ModifyPasswordFragment.class, bundle);
    }

    private PowerEditText phoneET;
    private PowerEditText codeET;
    private PowerEditText pswET;
    private PowerEditText repswET;
    private TextView requestCodeTV;
    private Disposable countdown;
    /**
     * Set once from the arguments. "修改密码" selects the change mode, and every other value,
     * including "", behaves as reset.
     */
    private String mTitle;
    private String mPhone;

    @Override
    protected void onBundle(Bundle args) {
        // A missing title falls back to "". That case shows an empty title and runs the reset
        // mode.
        try {
            mTitle = args.getString("title", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_modify_password;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle(mTitle);
        canBack();
        phoneET = findView(R.id.phoneET);
        codeET = findView(R.id.codeET);
        pswET = findView(R.id.pswET);
        repswET = findView(R.id.repswET);
        requestCodeTV = findView(R.id.requestCodeTV);
        addOnClickById(R.id.requestCodeTV);
        addOnClickById(R.id.doneView);
    }

    @Override
    protected void initData() {
        if ("修改密码".equals(mTitle)) {
            // In the change mode the field is disabled and filled from the account, so the number
            // cannot differ from the signed-in one. This needs the teacher entity to be loaded.
            phoneET.setEnabled(false);
            phoneET.setText(UserManager.getInstance().getTeacherEntity().getUserObj().getMobile());
        }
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
        // Same check as on the number-change screen: a trimmed length of exactly 11 characters,
        // with no digit check.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtils.showShort("请正确输入手机号");
            return;
        }
        showWaitDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.put("mobile", phone);
        // The code type tells the server which flow the code is for, so a code sent with "uppwd"
        // is requested separately from one sent with "forget".
        httpParams.put("type", "修改密码".equals(mTitle) ? "uppwd" : "forget");
        HttpApi.get(UrlSet.GET_SEND_CODE, httpParams, new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                super.onSuccess(response);
                hideWaitDialog();
                if (response.body().getStatus().equals("200")) {
                    // submit replaces this with the field's text at submit time. In the
                    // change flow those are the same, because the field is locked.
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
        // The checks run in order: code, then password, then confirmation. The first failure shows
        // its toast and stops, so at most one message appears per tap.
        String code = codeET.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入短信验证码");
            return;
        }
        String password = pswET.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        String confirmPassword = repswET.getText().toString().trim();
        // Both values are trimmed before comparing, so "abc " and "abc" count as equal. An empty
        // confirmation reports the same mismatch message.
        if (TextUtils.isEmpty(confirmPassword) || !confirmPassword.equals(password)) {
            ToastUtils.showShort("两次密码不一致");
            return;
        }
        // Read again at submit time. In the reset mode this is whatever the field holds now, even
        // if it differs from the number the code was sent to.
        mPhone = phoneET.getText().toString().trim();
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("password", password);
        map.put("mobile", mPhone);
        map.put("code", code);
        HttpApi.post(UrlSet.POST_TEACHER_UPDATE_PASSWORD, new JSONObject(map), new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                super.onSuccess(response);
                if (response.body().getStatus().equals("200")) {
                    // Only the change mode ends the session and restarts. The reset mode leaves
                    // any session alone and returns to the previous screen.
                    if ("修改密码".equals(mTitle)) {
                        UserManager.getInstance().setTeacherEntity(null);
                        UserInfo.getInstance().setToken("");
                        AppContext.getInstance().restart();
                    } else {
                        ToastUtils.showLong("密码已修改");
                        finish();
                    }
                } else {
                    ToastUtils.showLong(response.body().getMessage());
                }
                // The wait dialog is hidden only after the branch has run, including after restart
                // or finish have been called.
                hideWaitDialog();
            }

            @Override
            public void onError(Response<MyResponse> response) {
                hideWaitDialog();
                super.onError(response);
            }
        });
    }

    private void countdownTime() {
        // This is the same 61-tick countdown as on the number-change screen: labels run from 60
        // down to 0, each update on the main thread, and completion re-enables the button.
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
