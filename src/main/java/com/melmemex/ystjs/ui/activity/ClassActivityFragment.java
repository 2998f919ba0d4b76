/*
 * Composes and publishes a class update made of images, a title, body text and a chosen template.
 * Picked images go from ImageResultCallback to compress and then upImage, which uploads each file
 * and adds the returned URL to both the grid and photos; deleting a grid item removes it from
 * both. The template sheet is filled from a server request, and the picked id is stored in
 * modelId. sendData checks all four inputs and posts them with the teacher's current school, grade
 * and class. On success it opens the published list and closes this screen.
 */
package com.melmemex.ystjs.ui.activity;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.melmemex.basemodule.log.KLog;
import com.melmemex.basemodule.utils.Utils;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.ContentEntity;
import com.melmemex.ystjs.bean.FileInfo;
import com.melmemex.ystjs.bean.TemplateEntity;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.ViewHolderFragment;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.classImage.item.ViewImageUploadItemFrameLayout;
import com.melmemex.ystjs.utils.GlideEngine;
import com.melmemex.ystjs.utils.toast.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 班级动态
 *
 */
public class ClassActivityFragment extends ViewHolderFragment implements ViewImageUploadItemFrameLayout.ClickView {
    /**
     * Uploaded image URLs in upload order. addUploadedImage and clickDelImage keep this list in
     * step with the views in imageList, and sendData joins it into the post.
     */
    private List<String>    photos              = new ArrayList<>();
    private GridLayout      imageList;          //图片布局
    private EditText        noteTitle;           //备忘录标题
    private EditText        noteContent;         //备忘录内容
    /**
     * Id of the picked template, taken from the tag of the clicked sheet item, which getModel sets
     * to the template's id. sendData refuses to post while it is null or empty.
     */
    private String          modelId;             //模块ID
    /**
     * Templates from the latest getModel reply. The sheet listener indexes it by position, which
     * matches because the items are added in list order.
     */
    private List<TemplateEntity> mTemplates;

    /**
     * Opens this screen inside ReflexFragmentActivity with an empty bundle.
     */
    public static void show(Context context) {
        ReflexFragmentActivity.show(context, ClassActivityFragment.class, new Bundle());
    }

    @Override
    protected void initView(Bundle bundle) {
        setTitle("班级动态");
        canBack();
        // Labels the right-hand title; onClick handles navRightTV by opening the published list.
        setRightTitle("已发布的");
        imageList = findView(R.id.imageList);
        addOnClickById(R.id.addImage);
        noteTitle = findEditText(R.id.noteTitle);
        noteContent = findEditText(R.id.noteContent);
        addOnClickById(R.id.doneBTN);
        addOnClickById(R.id.model);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_activity_upload;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.addImage:
                 // The check counts the views already in the grid; at six or more the picker is
                 // not opened.
                 if(imageList.getChildCount() >= 6){
                     ToastUtils.showShort("最多上传5张图片");
                     return;
                 }
                // Camera and storage permissions are requested at runtime, and the gallery opens
                // only once they are granted.
                AndPermission.with(this)
                        .runtime()
                        .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .onGranted(permissions -> {
                            KLog.e("获取成功");
                            PictureSelector.create(this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .maxSelectNum(6 - imageList.getChildCount())
                                    .isPreviewImage(true)   //预览
                                    .isEnableCrop(false)     //裁剪
                                    .isCompress(true)      //压缩
                                    .forResult(new ImageResultCallback(this));

                        })
                        .onDenied(permissions -> {


                        })
                        .start();
                break;
            case R.id.navRightTV:  //已发布列表
                ClassActivityListFragment.show(mActivity);
                break;
            case R.id.doneBTN:   //点击完成发布
                sendData();
                break;
            case R.id.model:     //选择模板
                getModel();
                break;

            default:
                break;
        }
    }

    /**
     * Entry point for ImageResultCallback. It shows a wait dialog and passes the file straight to
     * upImage, which replaces that dialog with its own.
     */
    final void compress(File file){
        showWaitDialog("压缩图片...");
        upImage(file);
    }

    /**
     * 上传图片
     * @param file
     */
    private void upImage(File file) {
        showWaitDialog("上传图片中...");
        HttpApi.post(UrlSet.POST_UPLOAD_FILE, file, new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                hideWaitDialog();
                super.onSuccess(response);
                // The reply's data is written back to JSON and parsed again as FileInfo; its
                // filePath becomes the image URL added to the grid.
                FileInfo fileInfo = new Gson().fromJson(new Gson().toJson(response.body().getData()), new TypeToken<FileInfo>(){}.getType());
                addUploadedImage(fileInfo.getFilePath());
            }

            @Override
            public void onError(Response<MyResponse> response) {
                hideWaitDialog();
                super.onError(response);
            }
        });
    }


    private void addUploadedImage(String url){
        showWaitDialog("上传图片中...");
        // The new item is inserted at index 0, so the grid shows the latest upload first while
        // photos keeps upload order.
        ViewImageUploadItemFrameLayout itemLayout = new ViewImageUploadItemFrameLayout(mActivity,this, url,this,false);
        imageList.addView(itemLayout,0);
        photos.add(url);
        hideWaitDialog();
    }

    @Override
    public void clickDelImage(ViewImageUploadItemFrameLayout layout) {
        // Removes the view, then the first equal URL from photos. If the same URL was uploaded
        // twice, one entry stays for the other view.
        imageList.removeView(layout);
        photos.remove(layout.getUrl());
    }

    @Override
    public void clickImage(ViewImageUploadItemFrameLayout layout) {
        // Wraps the item's URL in a one-element LocalMedia list so the picker's external preview
        // can show it at index 0.
        List<LocalMedia> mediaList = new ArrayList<>(1);
        LocalMedia media = new LocalMedia();
        media.setPath(layout.getUrl());
        mediaList.add(media);

        PictureSelector.create(this)
                .themeStyle(R.style.picture_default_style)
                .isNotPreviewDownload(true)
                .imageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(0, mediaList);
    }

    /**
     * 获取模板
     *
     */
    private void getModel(){
        // A fresh builder is made on each call, so items from earlier calls are not carried over.
        // It is shown only after the request below fills it.
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(mActivity)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        // The tag is the template id passed to addItem, and position indexes
                        // mTemplates in the same order, so the label and the id match.
                        modelId = tag;
                        final TemplateEntity templateEntity = mTemplates.get(position);
                        findTextView(R.id.model).setText(templateEntity.getName());
                        dialog.dismiss();
                    }
                });

        //判断是否有模块
        showWaitDialog();
        HttpParams httpParams = new HttpParams();
        // School id of the teacher's current entry, the item of getList() at index getOption().
        httpParams.put("schoolId", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getSchoolId());
        HttpApi.get(UrlSet.POST_TEACHER_GET_USER_TEMPLATE, httpParams, new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                hideWaitDialog();
                super.onSuccess(response);
                // Only a status of "200" fills the sheet, and an empty list shows nothing. Any
                // other status shows the server's message.
                if(response.body().getStatus().equals("200")){
                    mTemplates = new Gson().fromJson(new Gson().toJson(response.body().getData()),new TypeToken<List<TemplateEntity>>(){}.getType());
                    if(!Utils.isEmpty(mTemplates)){
                        for (final TemplateEntity entity : mTemplates) {
                            builder.addItem(entity.getName(), entity.getId());
                        }
                        builder.build().show();
                    }
                }else{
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
     * 发布
     */
    private void sendData(){

        //判断是否有图片
        if(photos.size() <= 0){
            // Inputs are checked in the order images, title, content, template. The first one
            // missing shows its message, and nothing is sent.
            ToastUtils.showShort("请上传图片，第一张为缩略图");
            return;
        }

        //判断是否有标题
        if(noteTitle.getText().length() <= 0){
            ToastUtils.showShort("请输入标题");
            return;
        }

        if(noteContent.getText().length() <= 0){
            ToastUtils.showShort("请输入内容");
            return;
        }

        // modelId stays null until a template is picked from the sheet.
        if(modelId == null || modelId.length() <= 0){
            ToastUtils.showShort("请选择模块");
            return;
        }

        showWaitDialog("发布中...");
        ContentEntity entity = new ContentEntity();
        String imgUrls = "";
        // Each URL is followed by a semicolon, so [a, b] becomes "a;b;" with a trailing separator.
        for(int i=0;i<photos.size();i++){
            imgUrls += photos.get(i)+";";
        }

        entity.setTitle(noteTitle.getText()+"");
        // The body text is wrapped in a single paragraph tag before sending.
        entity.setContent("<p>"+noteContent.getText()+"</p>");
        entity.setTemplateId(this.modelId);
        entity.setImgUrl(imgUrls);
        // School, grade and class all come from the teacher's list entry at the current option
        // index.
        entity.setSchoolId(UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getSchoolId());
        entity.setGradeId(UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getGradeId());
        entity.setClassId(UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getClassId());
        entity.setStatus("Y");

        HttpApi.post(UrlSet.POST_TEACHER_SAVE_CONTENT, new Gson().toJson(entity), new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                hideWaitDialog();
                super.onSuccess(response);
                // A "200" reply opens the published list and closes this screen. The server's
                // message is shown for every status.
                if(response.body().getStatus().equals("200")){
                    ClassActivityListFragment.show(mActivity);
                    finish();
                }
                ToastUtils.showShort(response.body().getMessage());
            }

            @Override
            public void onError(Response<MyResponse> response) {
                hideWaitDialog();
                super.onError(response);
            }
        });
    }


}
