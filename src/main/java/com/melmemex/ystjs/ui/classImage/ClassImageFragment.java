/*
 * Shows the current teacher's photo albums in a paged list with pull-to-refresh, load-more and a
 * side-drawer search by title and date range. Every load goes through onRequestData: a refresh
 * resets to page 1 and replaces the list, a load-more increments pageNumber and appends, and the
 * error path rolls that increment back. title, stime and etime are shared filter state set by the
 * drawer and the date pickers and sent with every later request. Tapping an item child opens the
 * album's detail page, and a "deleteAlbum" bus event reloads the list from page 1.
 */
package com.melmemex.ystjs.ui.classImage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.melmemex.basemodule.utils.StringUtils;
import com.melmemex.basemodule.utils.Utils;
import com.melmemex.pickerview.builder.TimePickerBuilder;
import com.melmemex.pickerview.listener.OnTimeSelectListener;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.ClassImageEntity;
import com.melmemex.ystjs.bean.PageInfo;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.ViewHolderFragment;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.classImage.adapter.ClassImageListAdapter;
import com.melmemex.ystjs.ui.classImage.info.ClassImageInfoFragement;
import com.melmemex.ystjs.utils.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ClassImageFragment extends ViewHolderFragment implements OnItemChildClickListener,
        SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    private DrawerLayout mDrawerLayout;
    private EditText titleET;
    private FrameLayout drawerPanel;
    // RecyclerView
    private RecyclerView mRecyclerView;
    // SwipeRefreshLayout
    private SwipeRefreshLayout mRefreshLayout;

    private ClassImageListAdapter mAdapter;
    /**
     * One-based number of the last page requested; onRequestData resets it or increments it before
     * each request.
     */
    private int pageNumber = 1;
    private int pageSize = 15;
    private String title;
    private String stime;
    private String etime;

    public static void show(Context context) {
        ReflexFragmentActivity.show(context, ClassImageFragment.class, new Bundle());
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_class_image;
    }

    @Override
    protected boolean isRegisterEvenBus() {
        // Registration is needed for the "deleteAlbum" subscriber at the end of the class to
        // receive events.
        return true;
    }

    @Override
    protected void onBundle(Bundle bundle) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("相册");
        canBack();
        setRightImage(R.mipmap.class_image_search);
        // 侧滑
        mDrawerLayout = findView(R.id.drawerLayout);
        titleET = findEditText(R.id.titleET);
        drawerPanel = findView(R.id.left);
        // list
        mRecyclerView = findView(R.id.recyclerView);
        // refresh
        mRefreshLayout = findView(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        // 实例化LinearLayoutManager
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        // 将LayoutManager加入到recyclerView中
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ClassImageListAdapter(this);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // Load-more is not triggered while the first page does not fill the screen.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mRecyclerView.setAdapter(mAdapter);

        addOnClickById(R.id.startTimeLL);

        addOnClickById(R.id.cancelTV);
        addOnClickById(R.id.submitTV);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The right navigation image set in initView opens the search drawer.
            case R.id.navRightIV:
                mDrawerLayout.openDrawer(drawerPanel);
                break;

            case R.id.cancelTV:
                mDrawerLayout.closeDrawer(drawerPanel);
                break;

            case R.id.submitTV:
                // The title filter is read only on submit, so text typed and then cancelled does
                // not change the next request.
                title = titleET.getText().toString();
                onRequestData(true);
                mDrawerLayout.closeDrawer(drawerPanel);
                break;

            case R.id.startTimeLL:
                startTimeView();
                break;

            default:
                break;
        }
    }

    @Override
    protected void initData() {
        onRequestData(true);
    }

    /**
     * Builds the filters for one page request; page number and size travel in the query string and
     * the filters as the JSON body.
     */
    private void onRequestData(final boolean isRefresh) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", pageSize);
        Map<String, Object> searchParams = new HashMap<>();
        searchParams.put("title", title);
        searchParams.put("stime", stime);
        searchParams.put("etime", etime);
        // Limits results to albums created by the logged-in user, so UserManager must already hold
        // a teacher entity with a user object.
        searchParams.put("createBy", UserManager.getInstance().getTeacherEntity().getUserObj().getId());
        params.put("searchParams", searchParams);
        if (isRefresh) {
            // A refresh always restarts at page 1 and shows the spinner, for example
            // "?pageNumber=1&pageSize=15"; the first load-more after it asks for page 2.
            pageNumber = 1;
            params.put("pageNumber", pageNumber);
            mRefreshLayout.setRefreshing(true);
        } else {
            params.put("pageNumber", ++pageNumber);
        }

        HttpApi.post(UrlSet.POST_TEACHER_GET_PHOTO_ALBUM + "?pageNumber=" + pageNumber + "&pageSize=" + pageSize,
                new JSONObject(searchParams), new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                hideWaitDialog();
                if (!response.body().getStatus().equals("200")) {
                    // A refused page has no data: it fails like a lost connection.
                    onError(response);
                    return;
                }
                // The untyped data is serialized back to JSON and parsed again into a typed
                // PageInfo, reading dates in the "yyyy-MM-dd HH:mm:ss" form.
                String json = new Gson().toJson(response.body().getData());
                PageInfo<ClassImageEntity> pageInfo = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .create()
                        .fromJson(json, new TypeToken<PageInfo<ClassImageEntity>>(){}.getType());
                // A refresh replaces the whole list; a load-more appends and marks the load done.
                if (!Utils.isEmpty(pageInfo.getList())) {
                    if (isRefresh) {
                        mAdapter.setNewInstance(pageInfo.getList());
                        mRefreshLayout.setRefreshing(false);
                    } else {
                        mAdapter.addData(pageInfo.getList());
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                        // 页数不足，禁止上拉加载
                        if (pageInfo.getSize() < pageSize) {
                            mAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }
                } else {
                    // An empty load-more page ends loading; an empty refresh clears the list so
                    // stale albums are not left showing.
                    if (!isRefresh) {
                        mAdapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        mAdapter.setNewInstance(new ArrayList<>());
                        mRefreshLayout.setRefreshing(false);
                    }
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Response<MyResponse> response) {
                // The spinner is stopped on every error, including refused pages routed here from
                // onSuccess.
                hideWaitDialog();
                mRefreshLayout.setRefreshing(false);
                if (!isRefresh) {
                    // The failed page is asked for again on the next load-more.
                    pageNumber--;
                    mAdapter.getLoadMoreModule().loadMoreFail();
                }
                super.onError(response);
            }
        });

    }

    /**
     * Picks a year-month-day start date, reloads at once with it and then opens the end-date
     * picker, so picking both dates sends two refresh requests.
     */
    private void startTimeView() {
        new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                stime = StringUtils.YYYYMMDD.get().format(date);
                findTextView(R.id.timeTV).setText(stime);
                onRequestData(true);
                endTimeView();
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setTitleText("开始时间").build().show();
    }

    private void endTimeView() {
        new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                etime = StringUtils.YYYYMMDD.get().format(date);
                // The label shows the start date and end date on two lines.
                findTextView(R.id.timeTV).setText(stime + "\n" + etime);
                onRequestData(true);
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setTitleText("结束时间").build().show();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's current data, which holds every loaded page in order.
        ClassImageEntity entity = mAdapter.getData().get(position);
        ClassImageInfoFragement.show(mActivity, entity.getId(), entity.getClassNames());
    }

    @Override
    public void onRefresh() {
        onRequestData(true);
    }

    @Override
    public void onLoadMore() {
        onRequestData(false);
    }

    /**
     * Any album deletion reloads from page 1; the deleted entity itself is not used, and earlier
     * loaded pages are dropped.
     */
    @Subscriber(tag = "deleteAlbum")
    public void onAlbumDeleted(ClassImageEntity entity) {
        onRequestData(true);
    }
}
