/*
 * Provides the account settings screen, opened through ReflexFragmentActivity with an empty
 * Bundle. initView registers the rows and the sign-out button, and onClick routes each tap by view
 * id to another settings screen, a web page or the sign-out dialog. initData fills the phone row
 * only when UserManager already holds a teacher. Signing out clears the shared session held by
 * UserManager and UserInfo, then restarts the app.
 */
package com.melmemex.ystjs.ui.main.my.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.melmemex.basemodule.instance.UserInfo;
import com.melmemex.ystjs.AppContext;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.UserEntity;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.ViewHolderFragment;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.browser.BrowserFragment;
import com.melmemex.ystjs.utils.AppManager;
import com.melmemex.ystjs.utils.push.UPushAlias;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class AppSettingFragment extends ViewHolderFragment {

    public static void show(Context context) {
        ReflexFragmentActivity.show(context, AppSettingFragment.class, new Bundle());
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_app_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("系统设置");
        canBack();
        addOnClickById(R.id.bindingPhoneView);
        addOnClickById(R.id.passwordView);
        addOnClickById(R.id.aboutView);
        addOnClickById(R.id.privacyAgreementView);
        addOnClickById(R.id.instructionsView);
        addOnClickById(R.id.helperView);
        addOnClickById(R.id.signOutBTN);
    }

    @Override
    protected void initData() {
        // The phone row shows the signed-in account's mobile number, once the teacher is loaded.
        if (UserManager.getInstance().getTeacherEntity() == null)
            return;
        // Once the teacher is non-null, its user object is used without a further check, so
        // getUserObj must not be null at this point.
        UserEntity userEntity = UserManager.getInstance().getTeacherEntity().getUserObj();
        mHolder.setText(R.id.phoneTV, userEntity.getMobile());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bindingPhoneView:
                // Goes straight to the number-change screen. That screen starts its own SMS code
                // round and signs the user out when the change succeeds.
                BindingPhoneFragment.show(mActivity);
                break;
            case R.id.passwordView:
                // Opens the shared password screen in its change mode. That mode locks the phone
                // field to the signed-in account's number.
                ModifyPasswordFragment.showByModify(mActivity);
                break;
            case R.id.aboutView:
                // The three web pages share the UrlSet.API_HOST_WEB host and differ only in the
                // page name. Each adds the same type=2 query, and the tab title is passed
                // alongside the address.
                BrowserFragment.show(mActivity, "用户协议", UrlSet.API_HOST_WEB + "aboutus.html?type=2");
                break;
            case R.id.privacyAgreementView:
                BrowserFragment.show(mActivity, "隐私协议", UrlSet.API_HOST_WEB + "policy.html?type=2");
                break;
            case R.id.instructionsView:
                BrowserFragment.show(mActivity, "使用说明", UrlSet.API_HOST_WEB + "explain.html?type=2");
                break;
            case R.id.helperView:
                FeedbackFragment.show(mActivity);
                break;
            case R.id.signOutBTN:
                // Nothing is cleared until the second action is chosen. The first action only
                // closes the dialog.
                new QMUIDialog.MessageDialogBuilder(mActivity)
                        .setTitle("温馨提示")
                        .setMessage("需要退出当前账号么？")
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction("退出", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                // The push alias is removed first, keyed by the teacher id from
                                // UserInfo and the alias type "USER_ID", so this device stops
                                // receiving that account's pushes.
                                UPushAlias.delete(getContext(), UserInfo.getInstance().getTeacherId(), "USER_ID");
                                // The teacher entity and token are cleared before restart, so the
                                // restarted app starts from a signed-out state. finishAllActivity
                                // then closes whatever is still on the activity stack.
                                UserManager.getInstance().setTeacherEntity(null);
                                UserInfo.getInstance().setToken("");
                                AppContext.getInstance().restart();
                                AppManager.getInstance().finishAllActivity();
                            }
                        }).show();
                break;
        }
    }
}
