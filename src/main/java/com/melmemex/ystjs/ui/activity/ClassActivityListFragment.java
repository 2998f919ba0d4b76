/*
 * Shows a paged list of class updates for the teacher's current school, grade and class. Opened
 * through show, it lists the teacher's own posts. Opened through showModel, it also filters by a
 * template id, titles itself with the given name and uses a different endpoint. Each page request
 * sends a JSON body with page size, page number and search fields, and the reply is parsed as a
 * PageInfo of ContentEntity. Tapping an item opens its web page, and a long press offers deletion
 * followed by a reload from page 1.
 */
package com.melmemex.ystjs.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.melmemex.basemodule.utils.Utils;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.ContentEntity;
import com.melmemex.ystjs.bean.PageInfo;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.RefreshRecyclerFragment;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.browser.BrowserFragment;
import com.melmemex.ystjs.ui.main.adapter.ContentAdapter;
import com.melmemex.ystjs.utils.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 已发布的
 *
 */
public class ClassActivityListFragment extends RefreshRecyclerFragment<ContentAdapter> {
    /**
     * Template filter. It is empty when the screen was opened through show, and that choice
     * switches both the title and the endpoint.
     */
    private String selectParadiseId;
    private String name;

    public static void show(Context context) {
        ReflexFragmentActivity.show(context, ClassActivityListFragment.class, new Bundle());
    }

    /**
     * 打开模板的内容
     * @param context
     * @param selectParadiseId 模板ID
     * @param name
     */
    public static void showModel(Context context,String selectParadiseId,String name){
        // Both values are stored under keys that onBundle reads back as strings.
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectParadiseId",selectParadiseId);
        bundle.putSerializable("name",name);
        ReflexFragmentActivity.show(context, ClassActivityListFragment.class, bundle);
    }

    @Override
    protected void onBundle(Bundle bundle) {
        // Missing keys fall back to empty strings, so the empty bundle from show leaves no filter
        // and the default title.
        try{
            selectParadiseId = bundle.getString("selectParadiseId","");
            name = bundle.getString("name","");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected ContentAdapter getAdapter() {
        return new ContentAdapter(this);
    }

    @Override
    protected void initView() {
        // With a template filter, the passed name becomes the title; otherwise the fixed
        // published-list title is used.
        if(selectParadiseId != null && !selectParadiseId.equals("")){
            setTitle(name);
        }else{
            setTitle("已发布的");
        }
        canBack();
    }

    @Override
    protected void onRequestData(final boolean isRefresh) {
        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        // Body shape: pageSize, pageNumber and a nested searchParams map. JSONObject turns the
        // nested map into a JSON object as well.
        params.put("pageSize", this.pageSize);
        Map<String, Object> searchParams = new HashMap<>();
        // All three ids come from the teacher's list entry at the current option index.
        searchParams.put("schoolId", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getSchoolId());
        searchParams.put("gradeId", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getGradeId());
        searchParams.put("classId", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getClassId());
        // templateId is added only for a non-empty filter, so show lists posts of every template.
        if(selectParadiseId != null && !selectParadiseId.equals("")){
            searchParams.put("templateId", selectParadiseId);
        }

        params.put("searchParams", searchParams);
        // pageToken is the page number sent. A refresh resets it to 1, and each load-more advances
        // it first, so after a refresh the next load-more asks for page 2.
        if (isRefresh) {
            this.pageToken = 1;
            params.put("pageNumber", this.pageToken);
        } else {
            this.pageToken = this.pageToken + 1;
            params.put("pageNumber",this.pageToken);
        }


        // The filtered view posts to GET_INDEX_CONTENT and the default view to
        // POST_TEACHER_MY_CONTENT_PAGE. Both callbacks handle the reply the same way.
        if(selectParadiseId != null && !selectParadiseId.equals("")){

            HttpApi.post(UrlSet.GET_INDEX_CONTENT, new JSONObject(params), new JsonCallback<MyResponse>() {
                @Override
                public void onSuccess(Response<MyResponse> response) {
                    if (response.body().getStatus().equals("200")) {
                        String json = new Gson().toJson(response.body().getData());
                        // Dates in the page are parsed with the pattern yyyy-MM-dd HH:mm:ss.
                        PageInfo<ContentEntity> pageInfo = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(json, new TypeToken<PageInfo<ContentEntity>>() {
                        }.getType());
                        if (isRefresh) {
                            // A refresh replaces the adapter data, but a null list leaves the old
                            // rows in place.
                            if (pageInfo.getList() != null) {
                                mAdapter.setNewInstance(pageInfo.getList());
                            }
                        } else {
                            if (!Utils.isEmpty(pageInfo.getList())) {
                                mAdapter.addData(pageInfo.getList());
                                mAdapter.getLoadMoreModule().loadMoreComplete();
                                // A page shorter than pageSize is taken as the last one: with
                                // pageSize 10 and a size of 7, load-more is ended after the rows
                                // are added.
                                if (pageInfo.getSize() < ClassActivityListFragment.this.pageSize) {
                                    mAdapter.getLoadMoreModule().loadMoreEnd();
                                }
                            } else {
                                // An empty load-more page also ends paging.
                                mAdapter.getLoadMoreModule().loadMoreEnd();
                            }
                        }
                    } else if (!isRefresh) {
                        // A failed status marks only load-more as failed; a refresh just stops its
                        // indicator below.
                        loadMoreFailed();
                    }
                    // Runs for every status; a non-200 reply shows no message.
                    endRefreshing();
                    hideWaitDialog();
                }

                @Override
                public void onError(Response<MyResponse> response) {
                    // Errors are handled like a non-200 status: load-more fails, and a refresh
                    // just stops.
                    if (!isRefresh) {
                        loadMoreFailed();
                    }
                    endRefreshing();
                    hideWaitDialog();
                }
            });
        }else{
            HttpApi.post(UrlSet.POST_TEACHER_MY_CONTENT_PAGE, new JSONObject(params), new JsonCallback<MyResponse>() {
                @Override
                public void onSuccess(Response<MyResponse> response) {
                    if (response.body().getStatus().equals("200")) {
                        String json = new Gson().toJson(response.body().getData());
                        PageInfo<ContentEntity> pageInfo = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(json, new TypeToken<PageInfo<ContentEntity>>() {
                        }.getType());
                        if (isRefresh) {
                            if (pageInfo.getList() != null) {
                                mAdapter.setNewInstance(pageInfo.getList());
                            }
                        } else {
                            if (!Utils.isEmpty(pageInfo.getList())) {
                                mAdapter.addData(pageInfo.getList());
                                mAdapter.getLoadMoreModule().loadMoreComplete();
                                if (pageInfo.getSize() < ClassActivityListFragment.this.pageSize) {
                                    mAdapter.getLoadMoreModule().loadMoreEnd();
                                }
                            } else {
                                mAdapter.getLoadMoreModule().loadMoreEnd();
                            }
                        }
                    } else if (!isRefresh) {
                        loadMoreFailed();
                    }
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
    }

    @Override
    protected boolean isLoadMore() {
        // Always true, so this list takes part in load-more paging.
        return true;
    }


    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        final ContentEntity item = mAdapter.getItem(position);
        if(item == null){
            return;
        }
        // The detail URL is API_HOST_WEB followed by content.html with the item id; for example,
        // id 42 gives content.html?id=42 on that host.
        BrowserFragment.show(mActivity, "新闻详情", UrlSet.API_HOST_WEB + String.format("content.html?id=%s", item.getId()));
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        final ContentEntity content = mAdapter.getItem(position);

        // The popup is anchored to the pressed row and aligned to its right side.
        PopupMenu popupMenu = new PopupMenu(getContext(), view);
        popupMenu.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        popupMenu.getMenuInflater().inflate(R.menu.delete_activity_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String title = item.getTitle().toString();
                // The choice is matched by its title text, so the menu resource's title must stay
                // equal to the case label for deletion to run.
                switch (title){
                    case "删除本条发布":
                        deleteActivity(content.getId());
                        break;

                    default:
                        break;
                }

                // Every menu click is reported as handled.
                return true;
            }
        });
        popupMenu.show();

        // The long press is consumed, so it does not also open the item.
        return true;
    }

    @Override
    protected void initData() {
        // The first load is a refresh, so it starts at page 1 and replaces the list.
        onRequestData(true);
    }

    private void deleteActivity(String id){
        HttpParams httpParams = new HttpParams();
        // The id goes as a query parameter of a GET request.
        httpParams.put("id",id);
        showWaitDialog();
        HttpApi.get(UrlSet.GET_DELETE_CONTENT, httpParams, new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                hideWaitDialog();
                // A non-200 reply shows the server's message and leaves the list as it is.
                if (!response.body().getStatus().equals("200")) {
                    ToastUtils.showShort(response.body().getMessage());
                    return;
                }
                ToastUtils.showShort("操作成功");
                // A deletion the server accepted reloads the list from page 1.
                onRequestData(true);
                super.onSuccess(response);
            }

            @Override
            public void onError(Response<MyResponse> response) {
                hideWaitDialog();
                super.onError(response);
            }
        });

    }



}
