/*
 * Shows the class photos published for the teacher's chosen class in a three-column grid, loading
 * them page by page from the server. The right title text held in rightTitle acts as a two-state
 * switch. In the first state a tap on a tile opens a full-screen preview; in the second, taps mark
 * tiles and collect their ids in imageIds. Confirming the dialog posts those ids for deletion and
 * then reloads from page one. Cancelling, an empty choice or any delete result resets the switch,
 * the ids and the adapter's choose mode together.
 */
package com.melmemex.ystjs.ui.classImage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.model.Response;
import com.melmemex.basemodule.utils.Utils;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.PageInfo;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.RefreshRecyclerFragment;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.classImage.adapter.ClassImageItemAdapter;
import com.melmemex.ystjs.ui.dialog.PayFreeDialog;
import com.melmemex.ystjs.ui.main.bean.entity.BannerInfo;
import com.melmemex.ystjs.utils.GlideEngine;
import com.melmemex.ystjs.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ClassImageListFragment extends RefreshRecyclerFragment<ClassImageItemAdapter> {

    /**
     * Ids of the tiles marked while in delete mode; filled and emptied by onItemClick, and cleared
     * whenever the switch returns to the first state.
     */
    private List<String> imageIds = new ArrayList<>();
    /**
     * Doubles as the mode flag: its text is compared in onClick and onItemClick, so it must match
     * the literals set elsewhere in this class.
     */
    private String rightTitle = "选择";

    /**
     * Opens the fragment through ReflexFragmentActivity with an empty bundle; the class to show is
     * read later from UserManager instead.
     */
    public static void show(Context context) {
        Bundle bundle = new Bundle();
        ReflexFragmentActivity.show(context, ClassImageListFragment.class, bundle);
    }

    @Override
    protected ClassImageItemAdapter getAdapter() {
        return new ClassImageItemAdapter(this, this.getContext());
    }

    @Override
    protected void initView() {
        setTitle("已发布的");
        setRightTitle(rightTitle);
        canBack();
        // Starts the page counter at 1, the number the first refresh sends.
        pageToken = 1;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the nav bar's right text is handled here; other clicks go to the superclass call
        // above.
        if (v.getId() == R.id.navRightTV) {
            // The first tap enters choose mode; the second tap, once the title reads the delete
            // label, asks for confirmation rather than deleting straight away.
            if (rightTitle.equals("选择")) {
                setRightTitle("删除");
                rightTitle = "删除";
                mAdapter.setIsChose(true);
            } else if (rightTitle.equals("删除")) {
                //弹框二次确认
                PayFreeDialog.newInstantiate(getParentFragmentManager())
                        .setTitle("提示")
                        .setContent("是否删除已选择项")
                        .setOnClickListener(new PayFreeDialog.OnClickListener() {
                            @Override
                            public void onAgree(PayFreeDialog dialog) {
                                // With nothing marked there is nothing to post, so the mode is
                                // reset just as on cancel.
                                if (imageIds.size() < 1) {
                                    ToastUtils.showShort("当前无选择项");
                                    imageIds.clear();
                                    rightTitle = "选择";
                                    setRightTitle(rightTitle);
                                    mAdapter.setIsChose(false);
                                } else {
                                    deleteImgs();
                                }
                                // The dialog closes in both branches; the outcome of a delete
                                // arrives later through its callback.
                                dialog.dismiss();
                            }

                            @Override
                            public void onUnAgree(PayFreeDialog dialog) {
                                imageIds.clear();
                                rightTitle = "选择";
                                setRightTitle(rightTitle);
                                mAdapter.setIsChose(false);
                                dialog.dismiss();
                            }
                        })
                        .show();
            }

        }
    }

    /**
     * Sends the marked ids under the key ids in the JSON body.
     */
    private void deleteImgs() {
        Map params = new HashMap();
        params.put("ids", imageIds);
        HttpApi.post(UrlSet.POST_DELETE_BANNERS, new JSONObject(params), new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                // A status of "200" shows a success message and any other status shows the
                // server's message; the reset below runs either way.
                ToastUtils.showShort(response.body().getStatus().equals("200") ? "操作成功" : response.body().getMessage());
                imageIds.clear();
                rightTitle = "选择";
                setRightTitle(rightTitle);
                mAdapter.setIsChose(false);
                // The list reloads from page 1, so it shows what remains on the server.
                onRequestData(true);
                super.onSuccess(response);
            }

            @Override
            public void onError(Response<MyResponse> response) {
                ToastUtils.showShort(response.message());
                // A failed request also drops the marked ids and leaves choose mode, so tiles must
                // be marked again; the list is not reloaded here.
                imageIds.clear();
                rightTitle = "选择";
                setRightTitle(rightTitle);
                mAdapter.setIsChose(false);
                super.onError(response);
            }
        });
    }

    @Override
    protected boolean isLoadMore() {
        // Turns on load-more in the base fragment, which leads to onRequestData(false) calls.
        return true;
    }

    @Override
    protected void onRequestData(boolean isRefresh) {
        // The wait dialog is hidden again in both callbacks below.
        showWaitDialog("数据加载中...");

        Map param = new HashMap();
        param.put("pageSize", pageSize);

        Map classParam = new HashMap();
        // searchParams name the class currently chosen: getOption() indexes the teacher's class
        // list, and all four fields come from that one entry.
        classParam.put("classId", UserManager.getInstance().getTeacherEntity().getList().get(
                UserManager.getInstance().getOption()).getClassId());

        classParam.put("schoolId", UserManager.getInstance().getTeacherEntity().getList().get(
                UserManager.getInstance().getOption()).getSchoolId());

        classParam.put("gradeId", UserManager.getInstance().getTeacherEntity().getList().get(
                UserManager.getInstance().getOption()).getGradeId());

        classParam.put("type", UserManager.getInstance().getTeacherEntity().getList().get(
                UserManager.getInstance().getOption()).getType());
        param.put("searchParams", classParam);
        // A refresh resets the counter to 1, while a load-more raises it first, so after pages 1
        // and 2 the next request sends pageNumber 3.
        if (isRefresh) {
            pageToken = 1;
            param.put("pageNumber", pageToken);
        } else {
            pageToken++;
            param.put("pageNumber", pageToken);
        }

        HttpApi.post(UrlSet.POST_TEACHER_GET_CLASS_PHOTO, new JSONObject(param), new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                // Refresh and wait indicators stop before the status check, so every path leaves
                // the screen idle.
                endRefreshing();
                hideWaitDialog();
                if (!response.body().getStatus().equals("200")) {
                    // A refused page has no data; it is asked for again on the next load-more.
                    if (!isRefresh) {
                        loadMoreFailed();
                    }
                    return;
                }
                // The untyped data field is serialised and parsed again to get a typed PageInfo of
                // BannerInfo; dates inside must match the pattern given.
                String json = new Gson().toJson(response.body().getData());
                PageInfo<BannerInfo> info = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
                        .fromJson(json, new TypeToken<PageInfo<BannerInfo>>() {
                        }.getType());
                if (!Utils.isEmpty(info.getList())) {
                    if (isRefresh) {
                        // A refresh replaces the adapter contents instead of appending to them.
                        mAdapter.setNewInstance(info.getList());
                    } else {
                        mAdapter.addData(info.getList());
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                        // A page reporting a size below pageSize is taken as the last: with
                        // pageSize 10 and a size of 7, no further page is requested.
                        if (info.getSize() < pageSize) {
                            mAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }
                } else if (isRefresh) {
                    // An empty first page clears the list, as when its last photos were deleted.
                    mAdapter.setNewInstance(new ArrayList<>());
                } else {
                    // An empty later page means the list has no more items.
                    mAdapter.getLoadMoreModule().loadMoreEnd();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Response<MyResponse> response) {
                endRefreshing();
                hideWaitDialog();
                // Only a load-more failure is reported to the load-more module; a failed refresh
                // leaves the current items as they were.
                if (!isRefresh) {
                    loadMoreFailed();
                }
                super.onError(response);
            }
        });
    }

    @Override
    protected void initData() {
        // The first load always starts from page 1.
        onRequestData(true);
    }


    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The tile's selected flag is read before it is toggled. It and imageIds must flip together
        // so that the highlighted tiles always equal the ids sent for deletion.
        boolean isSelected = view.isSelected();
        BannerInfo item = mAdapter.getItem(position);
        // In the first state a tap previews the image instead of marking it.
        if (rightTitle.equals("选择")) {
            List<LocalMedia> selectList = new ArrayList<>(1);
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(item.getImgUrl());
            selectList.add(localMedia);
            // The preview receives a one-item list built from the tile's image URL and opens at
            // index 0.
            PictureSelector.create(this)
                    .themeStyle(R.style.picture_default_style)
                    .isNotPreviewDownload(true)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .openExternalPreview(0, selectList);
        } else {
            if (isSelected) {
                view.setSelected(false);
                // Unmarking drops the item's id, so deleteImgs will not send it.
                imageIds.remove(item.getId());
            } else {
                view.setSelected(true);
                // Marking adds the item's id to those posted once deletion is confirmed.
                imageIds.add(item.getId());
            }
        }
    }
}
