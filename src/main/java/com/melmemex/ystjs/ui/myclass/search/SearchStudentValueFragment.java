/*
 * Finds the students in the teacher's currently selected class whose number and name match the
 * values passed in, and lists them on one page. show puts both values into a bundle, and onBundle
 * reads them back. initData then sends a GET request, and a successful reply replaces the
 * adapter's whole list. Each row's buttons call back into this fragment, which opens the comment,
 * archive or academic record screen for that student.
 */
package com.melmemex.ystjs.ui.myclass.search;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.melmemex.ystjs.ui.StudentInfo.StudentArchivesFragment;
import com.melmemex.ystjs.ui.commont.CommentCenterFragment;
import com.melmemex.ystjs.ui.myclass.Adapter.MyClassStudentAdapter;
import com.melmemex.ystjs.ui.success.AcademicRecordFragment;

import java.util.List;

public class SearchStudentValueFragment extends RefreshRecyclerFragment<MyClassStudentAdapter> implements MyClassStudentAdapter.ClickItemButton {

    /**
     * The keys "stuNo" and "stuName" must match the ones onBundle reads; getString can read them
     * back because the stored values are Strings.
     */
    public static void show(Context context,String stuNo,String stuName){
        Bundle bundle = new Bundle();
        bundle.putSerializable("stuNo", stuNo);
        bundle.putSerializable("stuName", stuName);
        ReflexFragmentActivity.show(context, SearchStudentValueFragment.class,bundle);
    }

    private String stuName;
    private String stuNo;
    @Override
    protected void onBundle(Bundle bundle) {
        try{
            // Missing keys fall back to empty strings; if reading throws, the trace is printed and
            // the fields keep their previous values.
            stuName = bundle.getString("stuName", "");
            stuNo = bundle.getString("stuNo", "");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected MyClassStudentAdapter getAdapter() {
        return new MyClassStudentAdapter();
    }

    @Override
    protected void initView() {
        setTitle("搜索结果");
        canBack();
        // Row button taps go to clickComment, clickInfo and clickSuccess below.
        mAdapter.setClickItemButton(this);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Adds a 20dp top inset to the list.
        mRecyclerView.setPadding(0, Utils.dip2px(mActivity,20.0F),0,0);
    }


    @Override
    protected void onRequestData(boolean isRefresh) {
        showWaitDialog();
        HttpParams params=new HttpParams();
        // type and classId both come from the teacher entity list entry at the index getOption
        // returns, so the search stays inside the selected class.
        params.put("type", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getType());
        params.put("classId", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getClassId());
        // The server expects the number as stSno and the name as stName, not the bundle key names.
        params.put("stSno", stuNo);
        params.put("stName", stuName);
        HttpApi.get(UrlSet.GET_TEACHER_SEARCH_STUDENT, params, new JsonCallback<MyResponse>() {
            @Override
            public void onError(Response<MyResponse> response) {
                // On failure, the wait dialog and the refresh indicator are cleared before the
                // base callback handles the error.
                hideWaitDialog();
                endRefreshing();
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<MyResponse> response) {
                hideWaitDialog();
                endRefreshing();
                super.onSuccess(response);
                Gson gson = new Gson();
                // The untyped data is serialized back to JSON and parsed with a TypeToken, which
                // carries the generic List<StudentEntity> type that Gson needs.
                List<StudentEntity> studentEntities = gson.fromJson(gson.toJson(response.body().getData()), new TypeToken<List<StudentEntity>>() {
                }.getType());
                // The whole list is replaced whether or not the request was a refresh, since
                // results are never paged.
                mAdapter.setNewInstance(studentEntities);
            }
        });
    }

    @Override
    protected void initData() {
        onRequestData(true);
    }

    @Override
    protected boolean isLoadMore() {
        // Load-more is switched off, so onRequestData only ever runs as a full refresh.
        return false;
    }

    @Override
    public void clickComment(StudentEntity entity) {
        CommentCenterFragment.show(mActivity,entity);
    }

    @Override
    public void clickInfo(StudentEntity entity) {
        //学生信息
        StudentArchivesFragment.show(mActivity,entity.getId());
    }

    @Override
    public void clickSuccess(StudentEntity entity) {
        AcademicRecordFragment.show(mActivity,entity);
    }

}
