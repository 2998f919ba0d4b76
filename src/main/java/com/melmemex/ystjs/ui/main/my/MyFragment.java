/*
 * Shows the signed-in teacher's profile (avatar, name and mobile) together with the app version,
 * and routes taps on its rows to other screens. The profile is read from UserManager on the first
 * load and again on every resume. The customer-service row fetches hotline numbers from the server
 * and lists them in a bottom sheet. Tapping an entry there passes the chosen number to
 * UIHelper.openSystemPone.
 */
package com.melmemex.ystjs.ui.main.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.melmemex.basemodule.utils.Utils;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.SettingEntity;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.fragment.BaseFragment;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.browser.BrowserFragment;
import com.melmemex.ystjs.ui.main.my.setting.AppSettingFragment;
import com.melmemex.ystjs.ui.main.my.setting.ModifyPasswordFragment;
import com.melmemex.ystjs.ui.main.my.setting.UserSettingFragment;
import com.melmemex.ystjs.ui.message.AppMessageFragment;
import com.melmemex.ystjs.ui.roundedimageview.RoundedImageView;
import com.melmemex.ystjs.utils.ImageLoader;
import com.melmemex.ystjs.utils.UIHelper;
import com.melmemex.ystjs.utils.ViewHolder;
import com.melmemex.ystjs.utils.toast.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

public class MyFragment extends BaseFragment implements ViewHolder.Callback{
    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_my;
    }

    @Override
    protected boolean isNavigationBar() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Every row uses this fragment as its listener, so onClick tells them apart by view id.
        findView(R.id.messagePointIV).setOnClickListener(this);
        findView(R.id.userSettingLL).setOnClickListener(this);
        findView(R.id.customerServiceLL).setOnClickListener(this);
        findView(R.id.eidtPasswordLL).setOnClickListener(this);
        findView(R.id.commonLL).setOnClickListener(this);
        findView(R.id.settingLL).setOnClickListener(this);
        findView(R.id.versionLL).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        refreshData();
    }

    private void refreshData() {
        // With no teacher loaded there is nothing to show, so the views keep their current
        // contents.
        if (UserManager.getInstance().getTeacherEntity()==null)
            return;
        RoundedImageView roundedImageView=findView(R.id.avatarIV);
        TextView usernameTV=findView(R.id.usernameTV),
                phoneTV=findView(R.id.phoneTV),
                versionTV=findView(R.id.versionTV);
        // The version label is filled from Utils.getCode using the activity context.
        versionTV.setText(Utils.getCode(mActivity));
        ImageLoader.loadImage(getImageLoader(),roundedImageView, UserManager.getInstance().getTeacherEntity().getUserObj().getAvatar());
        usernameTV.setText(UserManager.getInstance().getTeacherEntity().getUserObj().getName());
        phoneTV.setText(UserManager.getInstance().getTeacherEntity().getUserObj().getMobile());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.eidtPasswordLL:
                ModifyPasswordFragment.showByModify(mActivity);
                break;
            case R.id.messagePointIV:
                AppMessageFragment.show(mActivity);
                break;
            case R.id.settingLL:
                AppSettingFragment.show(mActivity);
                break;
            case R.id.userSettingLL:
                UserSettingFragment.show(mActivity);
                break;
            case R.id.commonLL:
                // Common questions open in the in-app browser at the web host's common.html page,
                // with type=2 in the query.
                BrowserFragment.show(mActivity, "常见问题", UrlSet.API_HOST_WEB +"common.html"+"?type=2");
                break;
            case R.id.customerServiceLL:
                showKefuDialog();
                break;
        }
    }

    private void showKefuDialog() {
        // The sheet is set up before the request, so the success callback only has to add items
        // and show it; tapping an item closes the sheet and passes on its tag, which is the number
        // itself.
        QMUIBottomSheet.BottomListSheetBuilder builder=new QMUIBottomSheet.BottomListSheetBuilder(mActivity)
                .setGravityCenter(true)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        UIHelper.openSystemPone(mActivity,tag);
                    }
                });
        // Both callbacks hide the wait dialog first, so a status error or an empty hotline still
        // clears it.
        showWaitDialog();
        HttpApi.get(UrlSet.GET_HOT_LINE, null, new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                hideWaitDialog();
                Gson gson = new Gson();
                SettingEntity entity=gson.fromJson(gson.toJson(response.body().getData()),
                        new TypeToken<SettingEntity>(){}.getType());
                // Any status other than 200 shows the server's message and lists nothing.
                if (!response.body().getStatus().equals("200")) {
                    ToastUtils.showShort(response.body().getMessage());
                    return;
                }
                // With no hotline set there is nothing to list.
                if (entity == null || entity.getPvalue() == null)
                    return;
                // Comma-separated numbers become one item each, so two numbers joined by a comma
                // give a two-item sheet, each item using the number as both text and tag.
                String [] numbers=entity.getPvalue().split(",");
                for (String text:numbers)
                    builder.addItem(text,text);
                // A new sheet is built on every tap of the row, because the builder is created
                // inside showKefuDialog.
                builder.build().show();
                super.onSuccess(response);
            }

            @Override
            public void onError(Response<MyResponse> response) {
                hideWaitDialog();
                super.onError(response);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the profile again on resume shows any changes made while another screen was
        // open.
        refreshData();
    }
}
