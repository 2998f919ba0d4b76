/*
 * Shows one photo album: a header with the album details and media grid, and below it a paged list
 * of comments. initData starts both the first comment page and the album detail fetch.
 * onRequestData tracks the page number in pageToken, replacing the data on refresh and appending
 * it on load-more. The toolbar delete button removes the album, posts a "deleteAlbum" event and
 * closes. Tapping a comment's child view asks whether to delete that comment, then reloads both
 * the list and the header.
 */
package com.melmemex.ystjs.ui.classImage.info;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.melmemex.basemodule.log.KLog;
import com.melmemex.basemodule.utils.Utils;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.ClassImageEntity;
import com.melmemex.ystjs.bean.PageInfo;
import com.melmemex.ystjs.bean.PhotoAlbumCommentEntity;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.RefreshRecyclerFragment;
import com.melmemex.ystjs.ui.classImage.info.adapter.ClassImageInfoItemAdapter;
import com.melmemex.ystjs.utils.eventbus.EventBus;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ClassImageInfoFragement extends RefreshRecyclerFragment<ClassImageInfoItemAdapter> {
    private ClassImageInfoHeaderView headerView;
    private String photoAlbumId, classNames;
    private ClassImageEntity classImageEntity;

    /**
     * Opens this fragment through ReflexFragmentActivity, passing the album id and class names as
     * arguments that onBundle reads back.
     */
    public static void show(Context context, String photoAlbumId,String classNames) {
        Bundle bundle = new Bundle();
        bundle.putString("photoAlbumId", photoAlbumId);
        bundle.putString("classNames", classNames);
        ReflexFragmentActivity.show(context, ClassImageInfoFragement.class, bundle);
    }

    @Override
    protected void onBundle(Bundle arguments) {
        // If arguments is null, the exception is caught and both fields stay null.
        try {
            photoAlbumId = arguments.getString("photoAlbumId");
            classNames = arguments.getString("classNames");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected ClassImageInfoItemAdapter getAdapter() {
        return new ClassImageInfoItemAdapter(this, mActivity, this);
    }

    @Override
    protected void initView() {
        canBack();
        setTitle("相册");
        setRightImage(R.mipmap.class_image_delete);
        View refreshLayout = findView(R.id.refreshLayout);
        refreshLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_classimage_info));
        // headerView receives this fragment as both listener and callback. getEntity's response
        // writes into headerView, so headerView must exist before that response arrives.
        headerView = new ClassImageInfoHeaderView(mActivity, this, this);
        headerView.setOnChildClickListener(this);
        mAdapter.setHeaderView(headerView);
    }

    @Override
    protected void onRequestData(boolean isRefresh) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", pageSize);
        Map<String, Object> searchParams = new HashMap<>();
        searchParams.put("photoAlbumId", photoAlbumId);
        params.put("searchParams", searchParams);
        // A refresh resets pageToken to 1, and load-more pre-increments it. After pages 1 and 2
        // have loaded, the next load-more asks for page 3.
        if (isRefresh) {
            params.put("pageNumber", pageToken = 1);
            mRefreshLayout.setRefreshing(true);
        } else {
            params.put("pageNumber", ++pageToken);
        }
        // The page number and size travel in the query string, and searchParams alone forms the
        // JSON body. pageToken is read after the update above, so the URL carries the new page.
        HttpApi.post(UrlSet.POST_TEACHER_GET_COMMENT_LIST + "?pageNumber=" + pageToken + "&pageSize=" + pageSize, new JSONObject(searchParams), new JsonCallback<MyResponse>() {

            @Override
            public void onSuccess(Response<MyResponse> response) {
                hideWaitDialog();
                if (!response.body().getStatus().equals("200")) {
                    // A refused page has no data: it fails like a lost connection.
                    onError(response);
                    return;
                }
                // getData is untyped, so it is serialized back to JSON and parsed as a typed
                // PageInfo. Dates must match "yyyy-MM-dd HH:mm:ss".
                String data = new Gson().toJson(response.body().getData());
                PageInfo<PhotoAlbumCommentEntity> pageInfo = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(data, new TypeToken<PageInfo<PhotoAlbumCommentEntity>>() {
                }.getType());

                if (!Utils.isEmpty(pageInfo.getList())) {
                    KLog.i(new Gson().toJson(response.body().getData()));
                    if (isRefresh) {
                        mAdapter.setNewInstance(pageInfo.getList());
                        mRefreshLayout.setRefreshing(false);
                    } else {
                        mAdapter.addData(pageInfo.getList());
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                        // A page whose size is below pageSize is the last one. For example, with
                        // pageSize 10, a page of 7 comments ends load-more.
                        if (pageInfo.getSize() < pageSize) mAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else {
                    // An empty page ends load-more, or on refresh clears the list so no stale
                    // comments remain.
                    if (!isRefresh) {
                        mAdapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        mAdapter.setNewInstance(new ArrayList());
                        mRefreshLayout.setRefreshing(false);
                    }
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Response<MyResponse> response) {
                hideWaitDialog();
                mRefreshLayout.setRefreshing(false);
                // A failed load-more is reported to loadMoreFailed so paging can be retried. A
                // failed refresh only stops the spinner.
                if (!isRefresh) {
                    loadMoreFailed();
                }
                super.onError(response);
            }
        });
    }

    @Override
    protected void initData() {
        onRequestData(true);
        getEntity();
    }

    /**
     * Fetches the album details by id. The class names come from the fragment arguments, not from
     * the response, and are set before the entity reaches the header.
     */
    private void getEntity() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("id", photoAlbumId);

        HttpApi.get(UrlSet.POST_TEACHER_GET_INFO, httpParams, new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {

                // When there is no data, the header keeps whatever it showed before.
                if (response.body().getData() != null) {
                    KLog.i(new Gson().toJson(response.body().getData()));
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                    classImageEntity = gson.fromJson(new Gson().toJson(response.body().getData()), new TypeToken<ClassImageEntity>() {
                    }.getType());
                    classImageEntity.setClassNames(classNames);
                    headerView.setData(classImageEntity);
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Response<MyResponse> response) {
                super.onError(response);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // navRightIV is the right toolbar image set in initView.
        if (v.getId() == R.id.navRightIV) {
            new QMUIDialog.CheckBoxMessageDialogBuilder(mActivity).setTitle("删除").setMessage("是否删除当前相册？").setChecked(true).addAction("取消", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                }
            }).addAction("确认", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    HttpParams httpParams = new HttpParams();
                    httpParams.put("id", photoAlbumId);
                    HttpApi.get(UrlSet.GET_TEACHER_DELETE_ALBUM, httpParams, new JsonCallback<MyResponse>() {
                        @Override
                        public void onSuccess(Response<MyResponse> response) {
                            if (response.body().getStatus().equals("200")) {
                                // A newly constructed ClassImageEntity, not the loaded one, is
                                // posted under the "deleteAlbum" tag. The screen closes only when
                                // the status is "200".
                                EventBus.getDefault().post(new ClassImageEntity(), "deleteAlbum");
                                finish();
                            }
                            super.onSuccess(response);
                        }

                        @Override
                        public void onError(Response<MyResponse> response) {
                            super.onError(response);
                        }
                    });
                }
            }).show();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        PhotoAlbumCommentEntity photoAlbumCommentEntity = mAdapter.getData().get(position);
        KLog.i(photoAlbumCommentEntity.toString());
        new QMUIDialog.CheckBoxMessageDialogBuilder(mActivity).setTitle("删除").setMessage("是否删除" + photoAlbumCommentEntity.getParName() + "的评论？").setChecked(true).addAction("取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        }).addAction("确认", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(final QMUIDialog dialog, int index) {
                HttpParams httpParams = new HttpParams();
                httpParams.put("commentId", photoAlbumCommentEntity.getId());
                httpParams.put("albumId", photoAlbumId);
                HttpApi.get(UrlSet.GET_TEACHER_DELETE_COMMENT, httpParams, new JsonCallback<MyResponse>() {
                    @Override
                    public void onSuccess(Response<MyResponse> response) {
                        if (response.body().getStatus().equals("200")) {
                            onRequestData(true);
                            getEntity();
                            dialog.dismiss();

                        }
                        super.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<MyResponse> response) {
                        super.onError(response);
                    }
                });
            }
        }).show();
    }

}
