/*
 * Shows one patrol scoring record, opened by its id. show packs the id into a bundle and starts
 * the hosting activity, onBundle reads it back, initView binds the text views and picture grid,
 * and initData fetches the record and fills them. The score gets a sign chosen by the record's
 * type, and each picture becomes a thumbnail that opens a full-screen preview when tapped. A wait
 * dialog covers the request and is hidden on error and on every success reply.
 */
package com.melmemex.ystjs.ui.main.dorm.stiscore;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.melmemex.basemodule.log.KLog;
import com.melmemex.basemodule.utils.Utils;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.StuScoreEntity;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.BaseFragment;
import com.melmemex.ystjs.utils.GlideEngine;

import java.util.ArrayList;
import java.util.List;

public class ScoreInfoFragment extends BaseFragment {

    private String id;
    private StuScoreEntity stuScoreEntity;

    private TextView stuNameTV;
    private TextView stuStCardTV;
    private TextView stuDormTV;
    private TextView stuRoomTV;
    private TextView stuTimeTV;
    private TextView stuScoreTV;
    private TextView stuContentTV;
    private GridLayout imgs;

    /**
     * The key "id" must match the one onBundle reads.
     */
    public static void show(Context context,String id){
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        ReflexFragmentActivity.show(context, ScoreInfoFragment.class, bundle);
    }

    @Override
    protected void onBundle(Bundle bundle) {
        super.onBundle(bundle);
        // A failing bundle read is only logged and leaves id null for initData.
        try {
            id = bundle.getString("id");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        stuNameTV = findView(R.id.stuNameTV);
        stuStCardTV = findView(R.id.stuStCardTV);
        stuDormTV = findView(R.id.stuDormTV);
        stuRoomTV = findView(R.id.stuRoomTV);
        stuTimeTV = findView(R.id.stuTimeTV);
        stuScoreTV = findView(R.id.stuScoreTV);
        stuContentTV = findView(R.id.stuContentTV);
        imgs = findView(R.id.imgs);
        setTitle("详情页");
        canBack();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_score_info;
    }

    @Override
    protected void initData() {
        // Relies on onBundle having already stored id, since it is the only request parameter.
        HttpParams params = new HttpParams();
        params.put("id", id);
        showWaitDialog();
        HttpApi.get(UrlSet.GET_PATROL_DETAIL, params, new JsonCallback<MyResponse>() {
            @Override
            public void onError(Response<MyResponse> response) {
                hideWaitDialog();
            }

            @Override
            public void onSuccess(Response<MyResponse> response) {
                // Only a status of "200" fills the views. Any other status leaves them as inflated
                // but still hides the dialog below.
                if (response.body().getStatus().equals("200")) {
                    // Serialises the generic data payload back to JSON and parses it into
                    // StuScoreEntity, so the second Gson's date pattern applies to date fields in
                    // the record.
                    String json = new Gson().toJson(response.body().getData());
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                    stuScoreEntity = gson.fromJson(json, new TypeToken<StuScoreEntity>() {
                    }.getType());
                    KLog.i(stuScoreEntity.toString());
                    stuNameTV.setText(stuScoreEntity.getStudentName());
                    stuStCardTV.setText(stuScoreEntity.getStudentCard());
                    stuDormTV.setText(stuScoreEntity.getDormName());
                    stuRoomTV.setText(stuScoreEntity.getRoomName());
                    stuTimeTV.setText(stuScoreEntity.getReportTime());
                    stuContentTV.setText(stuScoreEntity.getContent());
                    // Type 1 shows the score with a plus sign and type 2 with a minus. For
                    // example, type 2 with score 5 gives "-5分". Any other type leaves the score
                    // view unchanged.
                    if(stuScoreEntity.getPtType() == 1){
                        stuScoreTV.setText("+"+stuScoreEntity.getPtScore()+"分");
                    }else if(stuScoreEntity.getPtType() == 2) {
                        stuScoreTV.setText("-"+stuScoreEntity.getPtScore()+"分");
                    }
                    if(stuScoreEntity.getPictures() != null && stuScoreEntity.getPictures().size()>0){
                        List<String> pictures = stuScoreEntity.getPictures();
                        // Clears earlier thumbnails so a repeated load does not duplicate them.
                        imgs.removeAllViews();
                        for (int i = 0; i < pictures.size(); i++) {
                            // Empty URLs are skipped, so the grid can hold fewer thumbnails than
                            // the list has entries.
                            if(pictures.get(i).length()>0){
                                AppCompatImageView appCompatImageView = new AppCompatImageView(mActivity);
                                imgs.addView(appCompatImageView);
                                // Each thumbnail is a 100dp square with 8dp margins on every side,
                                // converted to pixels for the screen density.
                                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                                layoutParams.width = Utils.dip2px(mActivity, 100);
                                layoutParams.height = Utils.dip2px(mActivity, 100);
                                layoutParams.bottomMargin = Utils.dip2px(mActivity, 8);
                                layoutParams.topMargin = Utils.dip2px(mActivity, 8);
                                layoutParams.leftMargin = Utils.dip2px(mActivity, 8);
                                layoutParams.rightMargin = Utils.dip2px(mActivity, 8);
                                appCompatImageView.setLayoutParams(layoutParams);
                                // The URL is stored as the view's tag because the click listener
                                // cannot capture the changing loop index. The listener reads the
                                // tag of the clicked view instead.
                                appCompatImageView.setTag(pictures.get(i));
                                appCompatImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                appCompatImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Wraps the single URL in a one-item LocalMedia list and
                                        // opens the library's external preview at index 0, using
                                        // the Glide engine.
                                        List<LocalMedia> localMedias = new ArrayList<LocalMedia>(1);
                                        LocalMedia localMedia = new LocalMedia();
                                        localMedia.setPath(view.getTag().toString());
                                        localMedias.add(localMedia);
                                        PictureSelector.create(mActivity)
                                                .themeStyle(R.style.picture_default_style)
                                                .isNotPreviewDownload(true)
                                                .imageEngine(GlideEngine.createGlideEngine())
                                                .openExternalPreview(0,localMedias);
                                    }
                                });
                                // Loads the image into the thumbnail after its size, tag and
                                // listener are set.
                                getImageLoader().load(pictures.get(i)).into(appCompatImageView);
                            }
                        }
                    }
                }
                hideWaitDialog();
            }
        });
    }
}
