/*
 * Records a dormitory patrol: the teacher picks a building, then a room, which loads that room's
 * students as score rows, attaches uploaded photos and a note, and posts everything as one JSON
 * record. Building lists come from the server, preselected in initData for dorm admins or offered
 * in a bottom sheet by getAddress; getRoom then getStudentList fill the room and student rows. The
 * choices live in shared fields (dormitoryId, roomId, viewInspectionItems, photos), so the order
 * matters: getRoom does nothing until a building is set, and save refuses to post until a
 * building, a room and students are loaded. Photo tiles in imageList and their server paths in
 * photos are added and removed together.
 */
package com.melmemex.ystjs.ui.main.dorm.dorminspection;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.melmemex.basemodule.log.KLog;
import com.melmemex.basemodule.utils.Utils;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.DormitoryEntity;
import com.melmemex.ystjs.bean.DormitoryRoomEntity;
import com.melmemex.ystjs.bean.FileInfo;
import com.melmemex.ystjs.bean.PatrolDetailEntity;
import com.melmemex.ystjs.bean.PatrolDormEntity;
import com.melmemex.ystjs.bean.StudentEntity;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.BaseFragment;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.classImage.item.ViewImageUploadItemFrameLayout;
import com.melmemex.ystjs.ui.main.dorm.dialog.RoomDialog;
import com.melmemex.ystjs.ui.main.dorm.dorminspection.view.ViewInspectionItem;
import com.melmemex.ystjs.utils.GlideEngine;
import com.melmemex.ystjs.utils.toast.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DormInspectionFragment extends BaseFragment implements ViewImageUploadItemFrameLayout.ClickView {

    /**
     * Opens this fragment inside ReflexFragmentActivity with an empty bundle, since the screen
     * loads all its data itself.
     */
    public static void show(Context context) {
        Bundle bundle = new Bundle();
        ReflexFragmentActivity.show(context, DormInspectionFragment.class, bundle);
    }


    private TextView addressTV;
    private TextView dormTV;
    private LinearLayout studentLL;
    private LinearLayout studentListLL;
    private EditText stuScoreReduceET;
    private EditText stuScorePlusET;
    /**
     * Latest building list from the server; the bottom sheet's click position indexes it, so it is
     * replaced on every getAddress fetch before the sheet items are added.
     */
    private List<DormitoryEntity> mDormitoryEntitys;
    /**
     * Null until a building is preselected or picked; getRoom and save both check it before doing
     * anything.
     */
    private String dormitoryId;
    /**
     * Set only when a room is picked in the room dialog and cleared when the building changes, so
     * it always belongs to the current dormitoryId.
     */
    private String roomId;
    private GridLayout imageList;
    private EditText noteContent;
    //图片
    private List<String> photos = new ArrayList<>();
    /**
     * One row per student of the current room; getStudentList rebuilds it and save builds one
     * detail entry per row.
     */
    private List<ViewInspectionItem> viewInspectionItems = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        addressTV = findView(R.id.addressTV);
        dormTV = findView(R.id.dormTV);
        studentLL = findView(R.id.studentLL);
        studentListLL = findView(R.id.studentListLL);
        stuScoreReduceET = findView(R.id.stuScoreReduceET);
        stuScorePlusET = findView(R.id.stuScorePlusET);


        findView(R.id.addressFL).setOnClickListener(this);
        findView(R.id.dormV).setOnClickListener(this);
        findView(R.id.doneBTN).setOnClickListener(this);
        imageList = findView(R.id.imageList);
        addOnClickById(R.id.addImage);
        noteContent = findView(R.id.noteContent);
        canBack();
        setTitle("宿舍巡查");


        // The deduct and add fields are mutually exclusive: typing into one clears the other and
        // copies the value into every student row's matching field.
        stuScoreReduceET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length guard stops a ping-pong loop: clearing the other field fires its
                // watcher with empty text, which then does nothing. For example, typing "2" into
                // the deduct field sets the add field to "", whose watcher skips, and every row
                // gets a deduct of "2".
                if (s.length() > 0) {
                    stuScorePlusET.setText("");
                    for (int i = 0; i < viewInspectionItems.size(); i++) {
                        viewInspectionItems.get(i).setReduceETText(s.toString());
                    }
                }
            }
        });

        stuScorePlusET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    stuScoreReduceET.setText("");
                    for (int i = 0; i < viewInspectionItems.size(); i++) {
                        viewInspectionItems.get(i).setPlusETText(s.toString());
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.addImage:
                // The picker allows 6 minus the current child count, so with 4 children in the
                // grid only 2 more images can be chosen.
                if (imageList.getChildCount() >= 6) {
                    ToastUtils.showShort("最多上传5张图片");
                    return;
                }
                // Camera and storage permissions are requested before the gallery opens; if they
                // are denied, nothing happens and no picker is shown.
                AndPermission.with(this).runtime().permission(Manifest.permission.CAMERA
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).onGranted(permissions -> {
                    KLog.e("获取成功");
                    PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(6 - imageList.getChildCount())// 最大图片选择数量
                            .isPreviewImage(true)// 是否可预览图片
                            .isEnableCrop(false)// 是否裁剪
                            .isCompress(true)// 是否压缩
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                //结果回调onResult(List<LocalMedia> result)
                                @Override
                                public void onResult(List<LocalMedia> result) {
                                    // Because isCompress(true) is set, each result's compressed
                                    // path is used, and every picked image is uploaded as a
                                    // separate request.
                                    if (Utils.isEmpty(result)) return;
                                    for (int i = 0; i < result.size(); i++) {
                                        LocalMedia localMedia = result.get(i);
                                        KLog.i(localMedia.getCompressPath());
                                        compress(new File(localMedia.getCompressPath()));
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }).onDenied(permissions -> {

                }).start();
                break;
            case R.id.addressFL:
                getAddress();
                break;
            case R.id.dormV:
                getRoom();
                break;
            case R.id.doneBTN:
                save();
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_dorm_inspection;
    }

    @Override
    protected void initData() {

        // Only when the teacher's dorm admin flag equals "Y" is the building list fetched up
        // front; the first building is then preselected, so these users can go straight to picking
        // a room.
        if (UserManager.getInstance().getTeacherEntity().getDormAdminFlag() != null && UserManager.getInstance().getTeacherEntity().getDormAdminFlag().equals("Y")) {
            HttpParams params = new HttpParams();
            params.put("id", UserManager.getInstance().getTeacherEntity().getId());
            params.put("type", 2);
            HttpApi.get(UrlSet.GET_LIST_DORMITORY_BY_TEACHER_ID, params, new JsonCallback<MyResponse>() {
                @Override
                public void onSuccess(Response<MyResponse> response) {
                    hideWaitDialog();
                    super.onSuccess(response);
                    if (response.body().getStatus().equals("200")) {

                        mDormitoryEntitys = new Gson().fromJson(new Gson().toJson(response.body().getData()),
                                new TypeToken<List<DormitoryEntity>>() {
                                }.getType());
                        // An empty list leaves dormitoryId null, so save will still ask for a
                        // building.
                        if (Utils.isEmpty(mDormitoryEntitys)) return;
                        dormitoryId = mDormitoryEntitys.get(0).getId();
                        DormitoryEntity dormitory = mDormitoryEntitys.get(0);
                        addressTV.setText(dormitory.getName());
                        addressTV.setTextColor(ContextCompat.getColor(mActivity, R.color.color_0F0F0F));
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
    }

    //获取地址
    private void getAddress() {
        // The listener is attached before the request starts, but items are added and the sheet
        // shown only after a successful fetch.
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(mActivity)
                .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                    // The tag is the entity id passed to addItem below. The position indexes
                    // mDormitoryEntitys because items were added in list order. A room and its
                    // students belong to one building, so another building drops them.
                    if (!tag.equals(dormitoryId)) {
                        roomId = null;
                        dormTV.setText("");
                        viewInspectionItems.clear();
                        studentListLL.removeAllViews();
                    }
                    dormitoryId = tag;
                    // The position indexes the list because items were added in the same order in
                    // the loop below.
                    DormitoryEntity dormitory = mDormitoryEntitys.get(position);
                    addressTV.setText(dormitory.getName());
                    addressTV.setTextColor(ContextCompat.getColor(mActivity, R.color.color_0F0F0F));
                    dialog.dismiss();
                });
        // The wait dialog covers the list request; both the success and error callbacks hide it.
        showWaitDialog();
        HttpParams params = new HttpParams();
        params.put("id", UserManager.getInstance().getTeacherEntity().getId());
        params.put("type", 2);
        HttpApi.get(UrlSet.GET_LIST_DORMITORY_BY_TEACHER_ID, params, new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                hideWaitDialog();
                super.onSuccess(response);
                if (response.body().getStatus().equals("200")) {

                    mDormitoryEntitys = new Gson().fromJson(new Gson().toJson(response.body().getData()),
                            new TypeToken<List<DormitoryEntity>>() {
                            }.getType());
                    if (Utils.isEmpty(mDormitoryEntitys)) return;
                    for (DormitoryEntity entity : mDormitoryEntitys) {
                        builder.addItem(entity.getName(), entity.getId());
                    }
                    builder.build().show();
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

    //获取房间
    private void getRoom() {
        // Without a chosen building the room list cannot be requested, so the tap is ignored.
        if (dormitoryId == null || dormitoryId.length() < 1) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("dormId", dormitoryId);
        HttpApi.get(UrlSet.GET_ROOM_LIST_BY_DORMID, params, new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                hideWaitDialog();
                super.onSuccess(response);
                if (response.body().getStatus().equals("200")) {

                    List<DormitoryRoomEntity> dormRoomEntities = new Gson().fromJson(new Gson().toJson(response.body().getData()),
                            new TypeToken<List<DormitoryRoomEntity>>() {
                            }.getType());
                    // The room dialog opens only when the building has rooms; an empty list gives
                    // no feedback.
                    if (!Utils.isEmpty(dormRoomEntities)) {
                        RoomDialog.newInstantiate(getParentFragmentManager()).setList(dormRoomEntities).setOnClickListener(new RoomDialog.OnClickItem() {
                            @Override
                            public void getItem(DormitoryRoomEntity entity, RoomDialog roomDialog) {
                                KLog.i(entity.getName());
                                // Picking a room stores its id and immediately reloads the student
                                // rows, so the rows always match the latest room picked.
                                roomId = entity.getId();
                                dormTV.setText(entity.getName());
                                dormTV.setTextColor(ContextCompat.getColor(mActivity, R.color.color_0F0F0F));
                                getStudentList();
                                roomDialog.dismiss();
                            }
                        }).show();
                    }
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

    /**
     * Checks run in order: building, room, students, then each row's score. The first failure
     * shows a toast and stops without posting.
     */
    private void save() {
        PatrolDormEntity patrolDormEntity = new PatrolDormEntity();
        patrolDormEntity.setSchoolId(UserManager.getInstance().getTeacherEntity().getSchoolId());
        patrolDormEntity.setContent(noteContent.getText().toString());
        // The school id and note are set before validation, but nothing is sent unless every check
        // passes.
        if (dormitoryId == null) {
            ToastUtils.showShort("请选择宿舍楼");
            return;
        }
        if (roomId == null) {
            ToastUtils.showShort("请选择宿舍");
            return;
        }
        if (viewInspectionItems.size() == 0) {
            ToastUtils.showShort("当前宿舍没有学生");
            return;
        }
        patrolDormEntity.setDormId(dormitoryId);
        patrolDormEntity.setRoomId(roomId);
        if (photos.size() > 0) {
            // Each path is followed by '#', so paths a and b become "a#b#"; with no photos the
            // pictures field is never set.
            String pictures = "";
            for (int n = 0; n < photos.size(); n++) {
                pictures += photos.get(n) + "#";
            }
            patrolDormEntity.setPictures(pictures);
        }

        List<PatrolDetailEntity> patrolDetailEntities = new ArrayList<>();
        for (int n = 0; n < viewInspectionItems.size(); n++) {
            PatrolDetailEntity patrolDetailEntity = new PatrolDetailEntity();
            patrolDetailEntity.setClassId(viewInspectionItems.get(n).getEntity().getClassId());
            patrolDetailEntity.setGradeId(viewInspectionItems.get(n).getEntity().getGradeId());
            patrolDetailEntity.setSchoolId(viewInspectionItems.get(n).getEntity().getSchoolId());
            patrolDetailEntity.setStudentId(viewInspectionItems.get(n).getEntity().getId());
            // A single row without a score aborts the whole save, discarding the entries already
            // built.
            if (viewInspectionItems.get(n).getScore() == null) {
                ToastUtils.showShort("请输入分数");
                return;
            }
            patrolDetailEntity.setPtScore(viewInspectionItems.get(n).getScore());
            patrolDetailEntity.setPtType(viewInspectionItems.get(n).getPtType());
            // The origin is always 1 for records made on this screen.
            patrolDetailEntity.setPtOrigin(1);
            patrolDetailEntities.add(patrolDetailEntity);
        }

        patrolDormEntity.setDetailEntities(patrolDetailEntities);
        KLog.i(patrolDormEntity.toString());
        HttpApi.post(UrlSet.POST_SAVE_PATROL_DORM, new Gson().toJson(patrolDormEntity), new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                hideWaitDialog();
                super.onSuccess(response);
                if (response.body().getStatus().equals("200")) {
                    // A successful save closes the screen; any other status keeps the form as it
                    // is and shows the server message.
                    finish();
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

    //根据房间获取学生列表
    private void getStudentList() {
        // Guards against a null or empty room id, though getRoom only calls this after setting
        // one.
        if (roomId == null || roomId.length() < 1) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("roomId", roomId);
        HttpApi.get(UrlSet.GET_STUDENT_LIST_BY_ROOMID, params, new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                hideWaitDialog();
                super.onSuccess(response);
                if (response.body().getStatus().equals("200")) {

                    List<StudentEntity> studentEntities = new Gson().fromJson(new Gson().toJson(response.body().getData()),
                            new TypeToken<List<StudentEntity>>() {
                            }.getType());
                    KLog.i(studentEntities.size() + "");
                    KLog.i(studentEntities.toString());
                    // A new list replaces the old rows, which are removed from the layout as well;
                    // the bulk-score watchers read the field on each change, so they reach the new
                    // rows.
                    viewInspectionItems.clear();
                    viewInspectionItems = new ArrayList<>();
                    studentLL.setVisibility(View.VISIBLE);
                    studentListLL.removeAllViews();
                    // With no students the section is hidden and a toast is shown; the loop then
                    // adds nothing, so save later rejects the room.
                    if (studentEntities.size() == 0) {
                        studentLL.setVisibility(View.GONE);
                        ToastUtils.showShort("当前宿舍没有住宿生");
                    }
                    for (int n = 0; n < studentEntities.size(); n++) {
                        // Each row is built from its StudentEntity, which save later reads for the
                        // class, grade, school and student ids.
                        ViewInspectionItem item = new ViewInspectionItem(mActivity, studentEntities.get(n));
                        studentListLL.addView(item);
                        viewInspectionItems.add(item);
                    }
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

    /**
     * No compression happens here because the picker already compressed the file; this only shows
     * a message and starts the upload, whose own message replaces it.
     */
    final void compress(File file) {
        showWaitDialog("压缩图片...");
        upImage(file);
    }

    private void upImage(File file) {
        showWaitDialog("上传图片中...");
        HttpApi.post(UrlSet.POST_UPLOAD_FILE, file, new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                hideWaitDialog();
                super.onSuccess(response);
                if (!response.body().getStatus().equals("200")) {
                    ToastUtils.showShort(response.body().getMessage());
                    return;
                }

                // The response data is reserialized and parsed into FileInfo; only its filePath is
                // kept for the tile and for save.
                FileInfo fileInfo = new Gson().fromJson(new Gson().toJson(response.body().getData()), new TypeToken<FileInfo>() {
                }.getType());
                addUploadedImage(fileInfo.getFilePath());
            }

            @Override
            public void onError(Response<MyResponse> response) {
                hideWaitDialog();
                super.onError(response);
            }
        });

    }

    private void addUploadedImage(String url) {

        showWaitDialog("上传图片中...");
        // The tile gets this fragment as its click handler, so its delete and preview taps come
        // back to clickDelImage and clickImage.
        ViewImageUploadItemFrameLayout imageUploadFB = new ViewImageUploadItemFrameLayout(mActivity, this, url, this, false);
        // Inserting at index 0 places the newest upload before the existing children of the grid.
        imageList.addView(imageUploadFB, 0);
        // Adding the tile and its path together keeps imageList and photos in step, which
        // clickDelImage relies on.
        photos.add(url);
        hideWaitDialog();
    }


    @Override
    public void clickDelImage(ViewImageUploadItemFrameLayout view) {
        // The tile and its path are removed together; if the same path was uploaded twice, only
        // the first match leaves photos.
        imageList.removeView(view);
        photos.remove(view.getUrl());
    }

    @Override
    public void clickImage(ViewImageUploadItemFrameLayout view) {
        // Previews just the tapped image by wrapping its server path in a one-item media list,
        // with downloading turned off.
        List<LocalMedia> medias = new ArrayList<>(1);
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(view.getUrl());
        medias.add(localMedia);
        PictureSelector.create(this).themeStyle(R.style.picture_default_style).isNotPreviewDownload(true).imageEngine(GlideEngine.createGlideEngine()).openExternalPreview(0, medias);
    }
}
