/*
 * Shows the signed-in user's system messages as a paged list. The list can be pulled to refresh or
 * scrolled to load more, and tapping a message opens its URL in the in-app browser. onRequestData
 * builds each page request from pageSize and pageToken. Its callback then either replaces the
 * adapter's list or appends to it, and sets the adapter's load-more state. Tapping an unread
 * message also posts a browse record, and once the server answers with status "200" the item is
 * marked read so the adapter redraws it without its unread marker.
 */
package com.melmemex.ystjs.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.melmemex.basemodule.utils.Utils;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.MsgEntity;
import com.melmemex.ystjs.bean.PageInfo;
import com.melmemex.ystjs.bean.SysmsgBrowseEntity;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.RefreshRecyclerFragment;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.browser.BrowserFragment;
import com.melmemex.ystjs.ui.message.adapter.MessageSystemAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppMessageFragment extends RefreshRecyclerFragment<MessageSystemAdapter> {

    /**
     * Opens this fragment inside ReflexFragmentActivity with an empty argument bundle, so the
     * caller passes nothing in.
     */
    public static void show(Context context) {
        ReflexFragmentActivity.show(context, AppMessageFragment.class, new Bundle());
    }

    @Override
    protected MessageSystemAdapter getAdapter() {
        return new MessageSystemAdapter();
    }

    @Override
    protected void initView() {
        setTitle("系统消息");
        canBack();

        // Clipping is turned off so that the 20dp top and bottom padding only insets the first and
        // last rows, while items still scroll through the padded area.
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setPadding(0, QMUIDisplayHelper.dpToPx(20), 0, QMUIDisplayHelper.dpToPx(20));
    }

    @Override
    protected void initData() {
        // The first load goes through the refresh path, so it starts at page 1 and replaces the
        // list.
        onRequestData(true);
    }

    @Override
    protected void onRequestData(final boolean isRefresh) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", pageSize);
        params.put("searchParams", new HashMap<String, Object>());
        // pageToken is kept between calls: a refresh restarts at page 1, and each load-more asks
        // for the next page, e.g. after pages 1 and 2 the next load-more sends pageNumber 3.
        if (isRefresh) {
            pageToken = 1;
        } else {
            pageToken++;
        }
        params.put("pageNumber", pageToken);
        HttpApi.post(UrlSet.POST_MSG_SEARCH_PAGE, new JSONObject(params),
                new JsonCallback<MyResponse>() {
                    @Override
                    public void onSuccess(Response<MyResponse> response) {
                        if (response.body().getStatus().equals("200")) {
                            // The response data arrives untyped, so it is serialized back to JSON
                            // and parsed again as PageInfo<MsgEntity>, with dates read in the
                            // yyyy-MM-dd HH:mm:ss pattern.
                            String json = new Gson().toJson(response.body().getData());
                            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                            PageInfo<MsgEntity> pageInfo = gson.fromJson(json, new TypeToken<PageInfo<MsgEntity>>() {
                            }.getType());

                            if (isRefresh) {//刷新
                                // A null list on refresh leaves the current items in place instead
                                // of clearing them.
                                if (pageInfo.getList() != null) {
                                    mAdapter.setNewInstance(pageInfo.getList());
                                }
                            } else {//加载
                                if (!Utils.isEmpty(pageInfo.getList())) {
                                    mAdapter.addData(pageInfo.getList());
                                    mAdapter.getLoadMoreModule().loadMoreComplete();
                                    // A page shorter than pageSize is treated as the last one;
                                    // with pageSize 10 and a page of 4 items, the 4 are appended
                                    // and loading more then stops.
                                    if (pageInfo.getSize() < pageSize) {
                                        mAdapter.getLoadMoreModule().loadMoreEnd();
                                    }
                                } else {
                                    mAdapter.getLoadMoreModule().loadMoreEnd();
                                }
                            }
                        } else if (!isRefresh) {
                            loadMoreFailed();
                        }

                        // The refresh indicator and wait dialog are closed on every success path,
                        // whatever the status.
                        endRefreshing();
                        hideWaitDialog();
                    }

                    @Override
                    public void onError(Response<MyResponse> response) {
                        if (!isRefresh) {
                            loadMoreFailed();
                        }
                        endRefreshing();
                        hideWaitDialog();
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, final int position) {
        final MsgEntity item = mAdapter.getItem(position);
        if (item == null) {
            return;
        }
        // The browser opens at once, before the read receipt is sent, so the user does not wait on
        // the network.
        BrowserFragment.show(mActivity, "", item.getUrl());
        if (!"Y".equals(item.getIsView())) {
            // The record carries the message id, the current user's id and the fixed value 2.
            HttpApi.post(UrlSet.POST_SYSMSGBROWSE_SAVE, new Gson().toJson(new SysmsgBrowseEntity(
                            item.getId(),
                            UserManager.getInstance().getTeacherEntity().getUserObj().getId(), 2)),
                    new JsonCallback<MyResponse>() {
                        @Override
                        public void onSuccess(Response<MyResponse> response) {
                            super.onSuccess(response);
                            if (response.body().getStatus().equals("200")) {
                                // The item is changed in place and only its row is rebound, which
                                // makes the adapter hide the row's unread marker.
                                item.setIsView("Y");
                                mAdapter.notifyItemChanged(position);
                            }
                        }

                        @Override
                        public void onError(Response<MyResponse> response) {
                            super.onError(response);
                        }
                    });
        }

    }
}
