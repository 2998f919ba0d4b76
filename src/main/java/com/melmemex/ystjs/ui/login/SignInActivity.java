/*
 * Signs a teacher in. signInHttp checks the phone, password and agreement box, posts the
 * credentials and stores the returned token, then getUser fetches the teacher profile.
 * MainActivity opens only when that profile has a non-empty list; any other result clears the
 * stored token and teacher id. A single wait dialog stays up from the tap until whichever request
 * ends the flow.
 */
package com.melmemex.ystjs.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.melmemex.basemodule.instance.UserInfo;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.TeacherEntity;
import com.melmemex.ystjs.bean.UserEntity;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.PowerEditText;
import com.melmemex.ystjs.ui.browser.BrowserFragment;
import com.melmemex.ystjs.ui.main.MainActivity;
import com.melmemex.ystjs.ui.main.my.setting.ModifyPasswordFragment;
import com.melmemex.ystjs.utils.toast.ToastUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class SignInActivity extends AppCompatActivity implements View.OnClickListener{

    private PowerEditText phoneET;
    private PowerEditText pswET;
    private CheckBox agreementCB;
    private TextView agreementTV;
    protected QMUITipDialog tipDialog;

    public static void show(Context context){
        Intent intent = new Intent(context, SignInActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        setContentView(R.layout.activity_signin);
        phoneET = findViewById(R.id.phoneET);
        pswET = findViewById(R.id.pswET);
        agreementCB = findViewById(R.id.agreementCB);
        agreementTV = findViewById(R.id.agreementTV);
        // Sets the grey sentence and orange "<隐私协议>" text built by getProtocolText.
        agreementTV.setText(getProtocolText());
        findViewById(R.id.forgetPassword).setOnClickListener(this);
        findViewById(R.id.doneView).setOnClickListener(this);
        // The whole agreement TextView is clickable, not just the orange part.
        findViewById(R.id.agreementTV).setOnClickListener(this);
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.forgetPassword:
                ModifyPasswordFragment.showByForget(this);
                break;
            case R.id.doneView:
                signInHttp();
                break;
            case R.id.agreementTV:
                // The policy page URL is API_HOST_WEB + "policy.html?type=2".
                BrowserFragment.show(this, "隐私协议", UrlSet.API_HOST_WEB+"policy.html"+"?type="+2);
                break;
            default:
                break;
        }
    }

    private void signInHttp() {
        String phone = phoneET.getText().toString().trim();
        // The trimmed phone must be exactly 11 characters; its content is not checked to be
        // digits.
        if (TextUtils.isEmpty(phone)||phone.length()!=11) {
            ToastUtils.showShort("请正确输入手机号");
            return;
        }
        // Trimming rejects a password made only of spaces.
        String psw = pswET.getText().toString().trim();
        if (TextUtils.isEmpty(psw)){
            ToastUtils.showShort("请输入密码");
            return;
        }
        if (!agreementCB.isChecked()){
            ToastUtils.showShort("请同意用户协议");
            return;
        }
        // The dialog is hidden only when a request fails or when getUser finishes, so it spans
        // both requests.
        showWaitDialog();
        HttpApi.post(UrlSet.POST_LOGIN, new Gson().toJson(new UserEntity(phone,psw)), new JsonCallback<MyResponse>() {

            @Override
            public void onSuccess(Response<MyResponse> response) {
                super.onSuccess(response);
                if (response.body().getStatus().equals("200")) {
                    // The data's string form is kept as the token before the profile fetch, and
                    // getUser clears it again if the profile is refused.
                    UserInfo.getInstance().setToken(response.body().getData().toString());
                    getUser(response.body().getData().toString());
                }else {
                    ToastUtils.showShort(response.body().getMessage());
                    hideWaitDialog();
                }

            }

            @Override
            public void onError(Response<MyResponse> response){
                super.onError(response);
                hideWaitDialog();
            }
        });
    }

    /**
     * Uses "登录中..." as the default wait-dialog title.
     */
    protected void showWaitDialog() {
        showWaitDialog("登录中...");
    }

    protected void showWaitDialog(CharSequence title) {
        // The dialog is built only once, so a title passed on any later call is ignored.
        if (null == tipDialog) {
            tipDialog = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord(title)
                    .create();
            tipDialog.setCancelable(true);
        }
        tipDialog.show();
    }

    protected void hideWaitDialog() {
        // Dismisses only a dialog that exists and is showing, so extra calls do nothing.
        if (null != tipDialog && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * Builds the agreement text from a grey prefix span followed by an orange bracketed span.
     */
    public static SpannableStringBuilder getProtocolText(){
        SpannableStringBuilder builder = new SpannableStringBuilder("确认注册表示您已阅读同意");
        //填充颜色
        ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.parseColor("#999999"));
        // With INCLUSIVE_EXCLUSIVE, text inserted at the start takes the grey colour but text
        // appended later does not.
        builder.setSpan(greySpan, 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString clickText = new SpannableString("<隐私协议>");
        clickText.setSpan(new ForegroundColorSpan(Color.parseColor("#FFAA31")), 0, clickText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(clickText);
        return builder;
    }

    private void getUser(String token){
        HttpApi.get(UrlSet.GET_TEACHER_INFO, null, new JsonCallback<MyResponse>() {

            @Override
            public void onSuccess(Response<MyResponse> response) {
                super.onSuccess(response);
                TeacherEntity teacherEntity = new Gson().fromJson(new Gson().toJson(response.body().getData()),new TypeToken<TeacherEntity>() {}.getType());
                if (teacherEntity!= null) {
                    // The profile must contain at least one list entry; an empty or null list
                    // counts as having no sign-in rights.
                    if (teacherEntity.getList()!= null&&teacherEntity.getList().size()>0){
                        UserInfo.getInstance().setTeacherId(teacherEntity.getId());
                        UserManager.getInstance().setTeacherEntity(teacherEntity);
                        // Opens MainActivity without finishing this activity.
                        MainActivity.show(SignInActivity.this);
                    }else {
                        ToastUtils.showShort("账号没有登录权限");
                        // Both the token and the teacher id are reset, so a refused profile leaves
                        // no stored session.
                        UserInfo.getInstance().setToken("");
                        UserInfo.getInstance().setTeacherId("");
                    }
                }else {
                    ToastUtils.showShort("当前用户不是一位教师");
                    UserInfo.getInstance().setToken("");
                    UserInfo.getInstance().setTeacherId("");
                }
                // Runs on every successful response, whichever branch was taken.
                hideWaitDialog();
            }
            @Override
            public void onError(Response<MyResponse> response) {
                super.onError(response);
                hideWaitDialog();
            }
        });

    }
}
