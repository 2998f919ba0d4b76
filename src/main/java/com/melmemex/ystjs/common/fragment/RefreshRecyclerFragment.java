/*
 * Base for paged list screens on the shared base_refresh_recycler layout. initView wires a
 * SwipeRefreshLayout and a RecyclerView with a linear layout manager and the subclass's
 * BaseQuickAdapter, then calls the subclass's no-argument initView. Pull-to-refresh and the
 * adapter's load-more module both call onRequestData, with true for a refresh and false for the
 * next page. Advancing pageToken is left to subclasses; loadMoreFailed steps it back by one.
 */
package com.melmemex.ystjs.common.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.melmemex.ystjs.R;

/**
 * T is the adapter type returned by getAdapter; the class is also every adapter listener, with
 * empty defaults that subclasses may override.
 */
public abstract class RefreshRecyclerFragment<T extends BaseQuickAdapter> extends ViewHolderFragment implements OnItemClickListener, OnItemChildClickListener, OnItemLongClickListener, OnItemChildLongClickListener,
        SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    /**
     * Page counter, 0 by field default; in this class only loadMoreFailed changes it.
     */
    protected int pageToken;
    /**
     * Page size for subclasses' requests; this class does not read it.
     */
    protected int pageSize = 20;
    protected T mAdapter;
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mRefreshLayout;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 初始化SwipeRefreshLayout
        mRefreshLayout = findView(R.id.refreshLayout);
        // 给SwipeRefreshLayout设置监听器
        mRefreshLayout.setOnRefreshListener(this);


        mRecyclerView = findView(R.id.recyclerView);
        // 使用线性布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // BaseFragment runs initView only on the first onCreateView, so getAdapter is called once
        // per fragment instance.
        mAdapter = getAdapter();
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        mAdapter.setOnItemChildLongClickListener(this);

        mRecyclerView.setAdapter(mAdapter);

        // When isLoadMore returns false, no load-more listener is set, so scrolling to the end
        // never calls onLoadMore.
        if(isLoadMore()) {
            mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
            // A first page that does not fill the screen does not trigger load-more, e.g. 5 items
            // returned when pageSize is 20.
            mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        }
        // The subclass hook runs after the list is wired, so mAdapter and mRecyclerView are ready
        // to use there.
        initView();
    }

    protected abstract void initView();

    protected boolean isLoadMore() {
        return true;
    }

    protected abstract T getAdapter();

    @Override
    protected int getLayoutResID() {
        return R.layout.base_refresh_recycler;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh asks for data with isRefresh true.
        onRequestData(true);
    }

    @Override
    public void onLoadMore() {
        // Reaching the list end asks for the next page with isRefresh false.
        onRequestData(false);
    }

    /**
     * 请求网络数据
     * @param isRefresh 是否是刷新请求
     */
    protected abstract void onRequestData(boolean isRefresh);

    /**
     * 开始刷新
     */
    protected void startRefreshing() {
        mRefreshLayout.setRefreshing(true);
    }

    /**
     * 停止刷新
     */
    protected void endRefreshing() {
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * 加载更多失败: for a page lost or refused, the page counter goes back, so the next load-more
     * (the footer offers a retry) asks for that page again.
     */
    protected void loadMoreFailed() {
        pageToken--;
        mAdapter.getLoadMoreModule().loadMoreFail();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

    }

    @Override
    public boolean onItemChildLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }

    @Override
    public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        return false;
    }
}
