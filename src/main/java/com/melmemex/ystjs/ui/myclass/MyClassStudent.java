/*
 * Lists the students of the teacher's currently selected class, under a header that gives the
 * class name and student count. Taps on a student's three buttons lead to the contact, archive and
 * growth-record screens. Each refresh fetches the whole class in one request with load-more turned
 * off, and the reply both fills the header and replaces the list. The header view must be created
 * and attached in initView before any response arrives, because the success callback writes into
 * it. The toolbar's search icon opens student search.
 */
package com.melmemex.ystjs.ui.myclass;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.MyClassStudentEntity;
import com.melmemex.ystjs.bean.StudentEntity;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.RefreshRecyclerFragment;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.StudentInfo.StudentArchivesFragment;
import com.melmemex.ystjs.ui.commont.CommentCenterFragment;
import com.melmemex.ystjs.ui.myclass.Adapter.MyClassStudentAdapter;
import com.melmemex.ystjs.ui.myclass.search.SearchStudentFragment;
import com.melmemex.ystjs.ui.success.AcademicRecordFragment;

public class MyClassStudent extends RefreshRecyclerFragment<MyClassStudentAdapter> implements MyClassStudentAdapter.ClickItemButton {

    public static void show(Context context) {
        ReflexFragmentActivity.show(context, MyClassStudent.class , new Bundle());
    }


    @Override
    protected MyClassStudentAdapter getAdapter() {
        return new MyClassStudentAdapter();
    }

    @Override
    protected void initView() {
        setTitle("我的学生");
        canBack();
        setRightImage(R.mipmap.myclass_search);
        // Kept in a field because the onRequestData callback looks up the header's text views on
        // each reply.
        myClassHeaderView = new MyClassHeaderView(mActivity);
        mAdapter.setHeaderView(myClassHeaderView);
        // This fragment receives the adapter's per-row button taps through the ClickItemButton
        // methods below.
        mAdapter.setClickItemButton(this);
    }

    @Override
    protected boolean isLoadMore() {
        // The class list comes back whole, so only pull-to-refresh reloads it.
        return false;
    }

    @Override
    protected void onRequestData(boolean isRefresh) {
        showWaitDialog();
        HttpParams params = new HttpParams();
        // Both type and classId come from the entry in the teacher's class list at the index
        // returned by getOption, so changing that option changes which class is loaded.
        params.put("type", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getType());
        params.put("classId", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getClassId());
        HttpApi.get(UrlSet.GET_SELECT_CLASS, params, new JsonCallback<MyResponse>() {
            @Override
            public void onError(Response<MyResponse> response) {
                // On both paths the dialog and refresh indicator are closed first, before the base
                // callback runs.
                hideWaitDialog();
                endRefreshing();
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<MyResponse> response) {
                hideWaitDialog();
                endRefreshing();
                super.onSuccess(response);
                // The untyped data object is serialized and parsed again as MyClassStudentEntity
                // to get typed fields.
                MyClassStudentEntity entity = new Gson().fromJson(
                        new Gson().toJson(response.body().getData()),
                        new TypeToken<MyClassStudentEntity>() {
                        }.getType()
                );
                TextView myClassStuNum = myClassHeaderView.findViewById(R.id.myClassStuNum);
                TextView myClassName = myClassHeaderView.findViewById(R.id.myClassName);
                myClassStuNum.setText(entity.getStudents());
                myClassName.setText(entity.getFullName());
                // setNewInstance swaps in the new list on every reply, whether it came from the
                // first load or a refresh.
                mAdapter.setNewInstance(entity.getList());
            }
        });

    }

    @Override
    protected void initData() {
        onRequestData(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // A tap on the view with id navRightIV opens the student search screen.
            case R.id.navRightIV:
                SearchStudentFragment.show(mActivity);
                break;
        }
    }

    private MyClassHeaderView myClassHeaderView;

    @Override
    public void clickComment(StudentEntity entity) {
        // 联系家长
        CommentCenterFragment.show(mActivity,entity);
    }

    @Override
    public void clickInfo(StudentEntity entity) {
        // 学生档案
        StudentArchivesFragment.show(mActivity,entity.getId());
    }

    @Override
    public void clickSuccess(StudentEntity entity) {
        // 成长记录
        AcademicRecordFragment.show(mActivity,entity);
    }
}
