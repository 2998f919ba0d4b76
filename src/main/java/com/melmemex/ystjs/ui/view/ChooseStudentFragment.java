/*
 * Screen for picking one child from the class the teacher currently has selected. show() passes
 * the selected student's id in the Bundle, and onBundle reads it back. initView fetches the whole
 * class list in one request and fills the adapter with it. Tapping a different child posts that
 * StudentEntity on the event bus under "CodeChooseStudent" and closes the screen. Tapping the
 * child that is already selected only shows a toast.
 */
package com.melmemex.ystjs.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.melmemex.basemodule.utils.Utils;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.StudentEntity;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.RefreshRecyclerFragment;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.main.adapter.ChangeStudentAdapter;
import com.melmemex.ystjs.utils.eventbus.EventBus;
import com.melmemex.ystjs.utils.toast.ToastUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class ChooseStudentFragment extends RefreshRecyclerFragment<ChangeStudentAdapter> {


    /**
     * Launches the fragment through ReflexFragmentActivity; the studentId put here is what
     * onBundle reads back under the same key.
     */
    public static void show(Context context, String studentId){
        Bundle bundle =new Bundle();
        bundle.putString("studentId",studentId);
        ReflexFragmentActivity.show(context, ChooseStudentFragment.class,bundle);
    }

    /**
     * Filled from the launch Bundle, passed to the adapter and compared against in onItemClick to
     * reject choosing the same child again.
     */
    private String studentId;//选中的学生ID

    @Override
    protected void onBundle(Bundle bundle) {
        // A failed read is only printed, so studentId stays null and no item matches it in
        // onItemClick.
        try {
            studentId = bundle.getString("studentId");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected ChangeStudentAdapter getAdapter() {
        // The adapter receives whatever studentId holds at the moment it is built.
        return new ChangeStudentAdapter(this,studentId);
    }

    @Override
    protected boolean isLoadMore() {
        // Paging is off because the endpoint returns the whole class in one response.
        return false;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setTitle("选择孩子");
        canBack();
        // With clipping off, the 20dp top and bottom padding shows as empty space around the list
        // while items can still scroll through it.
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setPadding(0,QMUIDisplayHelper.dpToPx(20),0,QMUIDisplayHelper.dpToPx(20));
        onRequestData(true);
    }


    @Override
    protected void onRequestData(boolean isRefresh) {
        HttpParams httpParams = new HttpParams();
        // type and classId both come from the teacher's list entry at index getOption(), the
        // option currently chosen in UserManager.
        httpParams.put("type", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getType());
        httpParams.put("classId", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getClassId());
        // Empty sno and name filters ask for every student in the class rather than a search
        // result.
        httpParams.put("stSno", "");
        httpParams.put("stName", "");
        HttpApi.get(UrlSet.GET_SEARCH_CLASS_STUDENT, httpParams, new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                super.onSuccess(response);
                // Refreshing ends before the status check, so the spinner stops even when the
                // server reports a failure.
                endRefreshing();//关闭刷新效果
                if (response.body().getStatus().equals("200")) {
                    // The untyped data payload is serialized back to JSON and parsed again,
                    // turning it into a typed List<StudentEntity>.
                    String json = new Gson().toJson(response.body().getData());
                    List<StudentEntity> list = new Gson().fromJson(json,
                            new TypeToken<List<StudentEntity>>() {
                            }.getType());
                    // An empty or null list leaves the adapter's current items in place instead of
                    // clearing them.
                    if (!Utils.isEmpty(list)) {
                        mAdapter.setNewInstance(list);
                    }
                }
            }

            @Override
            public void onError(Response<MyResponse> response) {
                super.onError(response);
                endRefreshing();//关闭刷新效果
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        StudentEntity student = mAdapter.getItem(position);
        if(student == null ){
            return;
        }
        if(student.getId().equals(studentId)){
            ToastUtils.showShort("已是选中的孩子");
            return;
        }
        EventBus.getDefault().post(student,"CodeChooseStudent");
        finish();
    }



}
