/*
 * Lets the teacher pick pictures, each uploaded on its own as soon as it is chosen. Every server
 * path that comes back becomes a tile at the front of imageList and an entry in photos. The class
 * dialog loads the teacher's classes. Its confirmed indexes, kept in checkedClasses, map back into
 * mClasses through chosenClasses. Saving checks photos, title and classes, then posts the album.
 * Only when that returns status "200" does it post the same title, class ids and paths as class
 * photos, and the screen closes after that second call succeeds. Tiles call back into clickImage
 * and clickDelImage.
 */
package com.melmemex.ystjs.ui.classImage;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.melmemex.basemodule.utils.Utils;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.FileInfo;
import com.melmemex.ystjs.bean.PhotoAlbumFileEntity;
import com.melmemex.ystjs.bean.TeacherClassEntity;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.ViewHolderFragment;
import com.melmemex.ystjs.ui.classImage.dialog.MyMultiCheckableDialogBuilder;
import com.melmemex.ystjs.ui.classImage.item.ViewImageUploadItemFrameLayout;
import com.melmemex.ystjs.utils.GlideEngine;
import com.melmemex.ystjs.utils.toast.ToastUtils;
import com.yanzhenjie.permission.AndPermission;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班级相册：上传照片，填写标题、选择班级后保存为相册，同时发布为所选班级的照片
 */
public class ClassImageUploadFragment extends ViewHolderFragment implements ViewImageUploadItemFrameLayout.ClickView {

    /**
     * Opens this fragment inside ReflexFragmentActivity with an empty bundle.
     */
    public static void show(Context context) {
        ReflexFragmentActivity.show(context, ClassImageUploadFragment.class, new Bundle());
    }

    private EditText titleET;
    private GridLayout imageList;
    /**
     * Server paths of uploaded files, in the order their replies arrived. A deleted tile takes its
     * path out by value. The same list is sent both as the album's file list and as the class
     * photos' image urls.
     */
    private List<String> photos = new ArrayList<>();
    /**
     * Reloaded each time the class dialog opens. Stays null until the first successful load.
     */
    private List<TeacherClassEntity> mClasses;
    /**
     * Indexes into mClasses as confirmed in the dialog. The list is empty until the first confirm,
     * and saveAlbum treats empty as no class chosen.
     */
    private int[] checkedClasses = new int[0];

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_class_image_upload;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("班级相册");
        canBack();
        setRightTitle("已发布的");
        setRightTitle2("相册");
        titleET = findEditText(R.id.titleET);
        imageList = findView(R.id.imageList);
        addOnClickById(R.id.addImage);
        addOnClickById(R.id.classTV);
        addOnClickById(R.id.doneBTN);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.navRightTV:
                ClassImageListFragment.show(mActivity);
                break;
            case R.id.navRight2TV:
                ClassImageFragment.show(mActivity);
                break;
            case R.id.addImage:
                // Stops once imageList has six children. Otherwise the picker may take only the
                // remaining room: with two children it allows four picks.
                if (imageList.getChildCount() >= 6) {
                    ToastUtils.showShort("最多上传5张图片");
                    return;
                }
                // Asks for camera and storage permissions at runtime and opens the picker only
                // once they are granted. A denial does nothing.
                AndPermission.with(this)
                        .runtime()
                        .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .onGranted(permissions -> PictureSelector.create(this)
                                .openGallery(PictureMimeType.ofAll())
                                .imageEngine(GlideEngine.createGlideEngine())
                                .maxSelectNum(6 - imageList.getChildCount())
                                .isPreviewImage(true)
                                .isEnableCrop(false)
                                .isCompress(true)
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(List<LocalMedia> result) {
                                        if (Utils.isEmpty(result)) return;
                                        for (LocalMedia media : result) {
                                            // Prefers the compressed copy that isCompress(true)
                                            // asks the picker to make, and falls back to the real
                                            // path when there is none.
                                            String path = media.getCompressPath() != null ? media.getCompressPath() : media.getRealPath();
                                            // Each file goes in its own request, so tiles and
                                            // photo entries follow the order replies arrive, which
                                            // need not be the pick order.
                                            upImage(new File(path));
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                }))
                        .onDenied(permissions -> {
                        })
                        .start();
                break;
            case R.id.classTV:
                getClasses();
                break;
            case R.id.doneBTN:
                saveAlbum();
                break;
        }
    }

    private void upImage(File file) {
        showWaitDialog("上传中...");
        HttpApi.post(UrlSet.POST_UPLOAD_FILE, file, new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                hideWaitDialog();
                super.onSuccess(response);
                // Gson parses the untyped data field as maps, so it is written back to JSON and
                // parsed again as FileInfo.
                FileInfo fileInfo = new Gson().fromJson(new Gson().toJson(response.body().getData()), new TypeToken<FileInfo>() {
                }.getType());
                // Inserting at index 0 puts the newest tile first and keeps whatever sits last in
                // imageList in last place.
                imageList.addView(new ViewImageUploadItemFrameLayout(mActivity, ClassImageUploadFragment.this,
                        fileInfo.getFilePath(), ClassImageUploadFragment.this, false), 0);
                // The tile and this entry share one url, which is what clickDelImage uses to
                // remove both.
                photos.add(fileInfo.getFilePath());
            }

            @Override
            public void onError(Response<MyResponse> response) {
                hideWaitDialog();
                super.onError(response);
            }
        });
    }

    private void getClasses() {
        showWaitDialog();
        HttpApi.get(UrlSet.GET_TEACHER_THCLASS, null, new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                hideWaitDialog();
                super.onSuccess(response);
                // A status other than "200" shows the server message and leaves mClasses,
                // checkedClasses and the label unchanged.
                if (!response.body().getStatus().equals("200")) {
                    ToastUtils.showShort(response.body().getMessage());
                    return;
                }
                // Uses the same round trip through Gson, here into a list of classes.
                mClasses = new Gson().fromJson(new Gson().toJson(response.body().getData()),
                        new TypeToken<List<TeacherClassEntity>>() {
                        }.getType());
                // Label i belongs to mClasses entry i, so dialog indexes can be used directly as
                // list indexes.
                String[] names = new String[mClasses.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = name(mClasses.get(i));
                }
                MyMultiCheckableDialogBuilder builder = new MyMultiCheckableDialogBuilder(mActivity);
                // Pre-checks the last confirmed choice. The item listener is empty because checks
                // are read only when the confirm action runs.
                builder.setCheckedItems(checkedClasses)
                        .addItems(names, (dialog, which) -> {
                        })
                        .setTitle("选择班级")
                        .addAction("取消", (dialog, index) -> dialog.dismiss())
                        .addAction("确定", (dialog, index) -> {
                            // Only confirm replaces the stored indexes. Cancel keeps the previous
                            // choice.
                            checkedClasses = builder.getCheckedItemIndexes();
                            List<String> chosen = new ArrayList<>();
                            for (TeacherClassEntity entity : chosenClasses()) {
                                chosen.add(name(entity));
                            }
                            // Shows the chosen names joined by a full-width comma.
                            findTextView(R.id.classTV).setText(TextUtils.join("，", chosen));
                            dialog.dismiss();
                        })
                        .create()
                        .show();
            }

            @Override
            public void onError(Response<MyResponse> response) {
                hideWaitDialog();
                super.onError(response);
            }
        });
    }

    /** The chosen classes, in list order. */
    private List<TeacherClassEntity> chosenClasses() {
        // mClasses is always loaded here, because checkedClasses becomes non-empty only in the
        // confirm action, which runs after mClasses is filled.
        List<TeacherClassEntity> list = new ArrayList<>();
        for (int index : checkedClasses) {
            list.add(mClasses.get(index));
        }
        return list;
    }

    private static String name(TeacherClassEntity entity) {
        // Plain concatenation with no separator, so a null part shows as "null".
        return entity.getGradeName() + entity.getClassName();
    }

    private void saveAlbum() {
        // Checks run in the order photos, title, classes, and only the first failure is shown.
        if (photos.isEmpty()) {
            ToastUtils.showShort("请上传照片");
            return;
        }
        // Trimmed, so a title made only of spaces counts as empty.
        String title = titleET.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShort("请输入标题");
            return;
        }
        if (checkedClasses.length == 0) {
            ToastUtils.showShort("请选择班级");
            return;
        }
        // Ids and names are built in the same order, so the nth id pairs with the nth name.
        List<String> classIds = new ArrayList<>();
        List<String> classNames = new ArrayList<>();
        for (TeacherClassEntity entity : chosenClasses()) {
            classIds.add(entity.getClassId());
            classNames.add(name(entity));
        }
        List<PhotoAlbumFileEntity> fileList = new ArrayList<>();
        for (String photo : photos) {
            // Type 2 for paths ending in "mp4" and 1 for all others: ".../a.mp4" gets 2 and
            // ".../b.jpg" gets 1.
            fileList.add(new PhotoAlbumFileEntity(photo, photo.endsWith("mp4") ? 2 : 1));
        }
        Map<String, Object> album = new HashMap<>();
        // Both requests send the title under this same key.
        album.put("titile", title);
        // The album takes ids and names as comma-joined strings, while the class-photo request
        // below sends classIds as a list.
        album.put("classIds", TextUtils.join(",", classIds));
        album.put("classNames", TextUtils.join(",", classNames));
        album.put("fileList", fileList);
        showWaitDialog("保存中...");
        HttpApi.post(UrlSet.POST_TEACHER_SAVE_PHOTO_ALBUM, new Gson().toJson(album), new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                // The wait dialog stays up across both requests. It is hidden here only when the
                // status is not "200", and otherwise by saveClassPhoto.
                super.onSuccess(response);
                if (response.body().getStatus().equals("200")) {
                    Map<String, Object> classPhoto = new HashMap<>();
                    classPhoto.put("titile", title);
                    classPhoto.put("classIds", classIds);
                    classPhoto.put("imgUrls", photos);
                    // JSONObject(Map) wraps the two lists as JSON arrays. photos is read when this
                    // reply arrives, not when saving started.
                    saveClassPhoto(new JSONObject(classPhoto));
                } else {
                    hideWaitDialog();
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

    private void saveClassPhoto(JSONObject classPhoto) {
        HttpApi.post(UrlSet.POST_TEACHER_SAVE_CLASS_PHOTO, classPhoto, new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                hideWaitDialog();
                super.onSuccess(response);
                // Shows the server message whatever the status. Only "200" opens the album screen
                // and closes this one.
                ToastUtils.showShort(response.body().getMessage());
                if (response.body().getStatus().equals("200")) {
                    ClassImageFragment.show(mActivity);
                    finish();
                }
            }

            @Override
            public void onError(Response<MyResponse> response) {
                hideWaitDialog();
                super.onError(response);
            }
        });
    }

    @Override
    public void clickImage(ViewImageUploadItemFrameLayout view) {
        // Previews one item built from the tile's url, starting at index 0.
        List<LocalMedia> medias = new ArrayList<>(1);
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(view.getUrl());
        medias.add(localMedia);
        PictureSelector.create(this).themeStyle(R.style.picture_default_style).isNotPreviewDownload(true)
                .imageEngine(GlideEngine.createGlideEngine()).openExternalPreview(0, medias);
    }

    @Override
    public void clickDelImage(ViewImageUploadItemFrameLayout view) {
        // List.remove(Object) drops only the first equal path, so two tiles with the same url
        // still match the two entries one for one.
        imageList.removeView(view);
        photos.remove(view.getUrl());
    }
}
