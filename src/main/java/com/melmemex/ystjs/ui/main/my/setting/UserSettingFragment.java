/*
 * Shows and edits the signed-in teacher's avatar, nickname and sex by keeping a local UserEntity
 * copy that is seeded from UserManager's user object and drawn by handlerData. Each edit changes
 * the copy first, and then updateUser posts the whole copy as JSON. On success the values are
 * written back into UserManager and views refreshed; on a request error the copy is reset from
 * UserManager. A new avatar goes from a permission request through a gallery pick with square
 * crop, Luban compression and a file upload, then modifyAvatar and updateUser. A new nickname
 * arrives as a String event tagged "updateUserInfo".
 */
package com.melmemex.ystjs.ui.main.my.setting;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lzy.okgo.model.Response;
import com.melmemex.basemodule.log.KLog;
import com.melmemex.basemodule.utils.Utils;
import com.melmemex.ystjs.AppContext;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.FileInfo;
import com.melmemex.ystjs.bean.UserEntity;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.ViewHolderFragment;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.utils.GlideEngine;
import com.melmemex.ystjs.utils.ImageLoader;
import com.melmemex.ystjs.utils.advancedluban.Luban;
import com.melmemex.ystjs.utils.eventbus.Subscriber;
import com.melmemex.ystjs.utils.toast.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserSettingFragment extends ViewHolderFragment {
    /**
     * Working copy that holds edits not yet confirmed; it can differ from UserManager's user
     * object until updateUser's callback finishes.
     */
    private UserEntity userEntity = new UserEntity();
    /**
     * Takes no arguments, so an empty Bundle is enough for the host activity.
     */
    public static void show(Context context) {
        ReflexFragmentActivity.show(context, UserSettingFragment.class, new Bundle());
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_user_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("个人设置");
        canBack();
        // Assumes the teacher entity and its user object are already loaded, since each getter
        // chain is used without a null check.
        userEntity.setId(UserManager.getInstance().getTeacherEntity().getUserObj().getId());
        userEntity.setAvatar(UserManager.getInstance().getTeacherEntity().getUserObj().getAvatar());
        userEntity.setName(UserManager.getInstance().getTeacherEntity().getUserObj().getName());
        userEntity.setSex(UserManager.getInstance().getTeacherEntity().getUserObj().getSex());
        // Tapping the avatar row picks a new image, while tapping the image itself previews the
        // current one.
        addOnClickById(R.id.avatarView);
        addOnClickById(R.id.avatarIV);
        addOnClickById(R.id.nicknameView);
        addOnClickById(R.id.sexView);
        addOnClickById(R.id.birthdayView);
        addOnClickById(R.id.addressView);
    }

    @Override
    protected void initData() {
        handlerData();
    }

    @Override
    protected boolean isRegisterEvenBus() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatarView:
                requestPermission();
                break;
            case R.id.nicknameView:
                ModifyNicknameFragment.show(mActivity);
                break;
            case R.id.avatarIV:
                // One-item preview list opened at index 0, whose path is the avatar value held in
                // UserManager rather than the local copy.
                List<LocalMedia> mediaList = new ArrayList<>(1);
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(UserManager.getInstance().getTeacherEntity().getUserObj().getAvatar());
                mediaList.add(localMedia);
                PictureSelector.create(this)
                        .themeStyle(R.style.picture_default_style)
                        .isNotPreviewDownload(true)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(0, mediaList);
                break;
            case R.id.sexView:
                showSexDialog();
                break;
            case R.id.birthdayView:

                break;
            case R.id.addressView:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        handlerData();
    }

    private void handlerData() {
        // Renders from the local copy, so on resume it shows any edit already applied to the copy,
        // even while its save is still pending.
        ImageLoader.loadImage(getImageLoader(), findImageView(R.id.avatarIV),
                userEntity.getAvatar(), R.mipmap.bg_normal);
        findTextView(R.id.nicknameTV).setText(userEntity.getName());
        // A sex of "1" shows 男 and any other non-empty value shows 女; an empty value leaves the
        // previous text in place.
        if(!Utils.isEmpty(userEntity.getSex())){
            findTextView(R.id.sexTV).setText(userEntity.getSex().equals("1") ? "男" : "女");
        }

    }

    /**
     * The gallery opens only once both camera and storage permissions are granted; a denial does
     * nothing.
     */
    private void requestPermission(){
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(permissions -> {
                    KLog.e("获取成功");
                    PictureSelector.create(this)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(1)
                            .isPreviewImage(true)
                            .isEnableCrop(true)
                            .withAspectRatio(1, 1)// 裁剪比例
                            .circleDimmedLayer(true)
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(List<LocalMedia> result) {
                                    // With maxSelectNum(1) at most one item comes back, so only
                                    // index 0 is used.
                                    if(Utils.isEmpty(result)) return;
                                    LocalMedia localMedia = result.get(0);
                                    // Cropping is enabled, so the cropped file's path is
                                    // compressed rather than the original.
                                    final File file = new File(localMedia.getCutPath());
                                    compress(file);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                })
                .onDenied(permissions -> {

                })
                .start();
    }

    /**
     * The wait dialog is hidden on both success and error; an empty result list ends the flow
     * without uploading or any message.
     */
    final void compress(File file) {
        showWaitDialog("压缩图片...");
        Luban.compress(AppContext.context(), file)
                .setMaxSize(1024)
                .putGear(Luban.CUSTOM_GEAR)
                .asListObservable()
                .subscribe(fileList -> {
                            hideWaitDialog();
                            if (!Utils.isEmpty(fileList)) {
                                upImage(fileList.get(0));
                            }
                        },
                        throwable -> {
                            hideWaitDialog();
                        });
    }

    private void upImage(File file) {
        showWaitDialog("上传头像中...");
        HttpApi.post(UrlSet.POST_UPLOAD_FILE, file,
                new JsonCallback<MyResponse>() {
                    @Override
                    public void onSuccess(Response<MyResponse> response) {
                        // The dialog is hidden here and shown again by modifyAvatar, so it stays
                        // up across the two requests.
                        hideWaitDialog();
                        super.onSuccess(response);
                        // Status is compared as the string "200"; any other value shows the server
                        // message and keeps the current avatar.
                        if (!response.body().getStatus().equals("200")) {
                            ToastUtils.showShort(response.body().getMessage());
                            return;
                        }
                        Gson gson = new Gson();
                        // The untyped data field is serialized back to JSON and parsed again to
                        // turn it into a FileInfo carrying the uploaded file's path.
                        String json = gson.toJson(response.body().getData());
                        FileInfo fileInfo = gson.fromJson(json, new TypeToken<FileInfo>() {
                        }.getType());
                        modifyAvatar(fileInfo.getFilePath());
                    }
                    @Override
                    public void onError(Response<MyResponse> response) {
                        hideWaitDialog();
                        super.onError(response);
                    }
                });
    }

    private void modifyAvatar(String avatar) {
        showWaitDialog("上传头像中...");
        // The copy gets the new path before the save, so on success it becomes the avatar stored
        // in UserManager.
        userEntity.setAvatar(avatar);
        updateUser();
    }

    /**
     * Posts every field of the copy, so a change to one field also resends the others; the
     * callbacks hide the wait dialog that the callers showed.
     */
    private void updateUser() {
        HttpApi.post(UrlSet.POST_TEACHER_UPDATE_USER, new Gson().toJson(userEntity),
                new JsonCallback<MyResponse>() {
                    @Override
                    public void onSuccess(Response<MyResponse> response) {
                        hideWaitDialog();
                        super.onSuccess(response);
                        if (response.body().getStatus().equals("200")) {
                            ToastUtils.showShort("修改成功");
                            // Id is not written back because it was copied from UserManager in
                            // initView and never changed.
                            UserManager.getInstance().getTeacherEntity().getUserObj().setAvatar(userEntity.getAvatar());
                            UserManager.getInstance().getTeacherEntity().getUserObj().setName(userEntity.getName());
                            UserManager.getInstance().getTeacherEntity().getUserObj().setSex(userEntity.getSex());
                            // Only the avatar and sex views are redrawn here; the nickname text is
                            // refreshed by handlerData on the next resume.
                            ImageLoader.loadImage(getImageLoader(), findImageView(R.id.avatarIV),
                                    userEntity.getAvatar(), R.mipmap.bg_normal);
                            if(!Utils.isEmpty(userEntity.getSex()))
                            findTextView(R.id.sexTV).setText(userEntity.getSex().equals("1") ? "男" : "女");
                        } else {
                            // On a non-200 status the copy keeps the edited values; only onError
                            // below restores them.
                            ToastUtils.showShort(response.body().getMessage());
                        }
                    }
                    @Override
                    public void onError(Response<MyResponse> response) {
                        hideWaitDialog();
                        super.onError(response);
                        // Resets the copy from UserManager so the next save does not resend the
                        // values that failed.
                        userEntity.setAvatar(UserManager.getInstance().getTeacherEntity().getUserObj().getAvatar());
                        userEntity.setName(UserManager.getInstance().getTeacherEntity().getUserObj().getName());
                        userEntity.setSex(UserManager.getInstance().getTeacherEntity().getUserObj().getSex());
                    }
                });
    }

    private void showSexDialog() {
        // Each item's tag becomes the stored sex value; for example, picking 女 sets "2", which
        // handlerData shows as 女 because it is not "1".
        new QMUIBottomSheet.BottomListSheetBuilder(mActivity)
                .addItem("男", "1")
                .addItem("女", "2")
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        // This dialog stays up until updateUser's callback hides it.
                        showWaitDialog();
                        userEntity.setSex(tag);
                        updateUser();
                    }
                })
                .build()
                .show();
    }

    /**
     * Runs when a String event with tag "updateUserInfo" is posted, which is why isRegisterEvenBus
     * returns true; the name goes into the copy and is saved at once.
     */
    @Subscriber(tag = "updateUserInfo")
    public void updateName(String name) {
        this.userEntity.setName(name);
        updateUser();
    }
}
