/*
 * Edits the teacher's display name. initData prefills the field from the loaded teacher. Tapping
 * the right-hand title posts the new name on the app's EventBus under the tag "updateUserInfo" and
 * closes the screen; this class sends no request itself.
 */
package com.melmemex.ystjs.ui.main.my.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.melmemex.basemodule.utils.Utils;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.ViewHolderFragment;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.utils.eventbus.EventBus;
import com.melmemex.ystjs.utils.toast.ToastUtils;

public class ModifyNicknameFragment extends ViewHolderFragment {

    public static void show(Context context) {
        ReflexFragmentActivity.show(context, ModifyNicknameFragment.class, new Bundle());
    }

    private EditText nicknameET;

    @Override
    protected int getLayoutResID() {
        // The layout and the addressET field are shared names; here the field holds the nickname.
        return R.layout.fragment_modify_address;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("修改昵称");
        canBack();
        setRightTitle("修改");
        nicknameET = findView(R.id.addressET);
    }

    @Override
    protected void initData() {
        // This assumes the teacher entity is already loaded, because there is no null check before
        // the prefill.
        nicknameET.setText(UserManager.getInstance().getTeacherEntity().getUserObj().getName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navRightTV:
                onRequestData();
                break;
        }
    }

    private void onRequestData() {
        String nickname = nicknameET.getText().toString();
        // The text is not trimmed before this check.
        if (Utils.isEmpty(nickname)) {
            ToastUtils.showShort("名称不可为空");
            return;
        }
        // Whatever listens for "updateUserInfo" receives the raw nickname string. finish returns
        // to the previous screen straight away, without waiting for any result.
        EventBus.getDefault().post(nickname, "updateUserInfo");
        finish();
    }
}
