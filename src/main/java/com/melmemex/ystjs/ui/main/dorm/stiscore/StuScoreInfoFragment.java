/*
 * Shows one student's score history as a header with the student's details above a list of patrol
 * records. show places the StudentEntity in the bundle as a Serializable, onBundle restores it,
 * initView builds the header from it, and onRequestData fetches the records by the student's id.
 * The fetched list is kept in patrolDetailEntities as well as handed to the adapter. onItemClick
 * uses that field to open ScoreInfoFragment for the tapped record.
 */
package com.melmemex.ystjs.ui.main.dorm.stiscore;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.melmemex.basemodule.log.KLog;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.PatrolDetailEntity;
import com.melmemex.ystjs.bean.StudentEntity;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.RefreshRecyclerFragment;
import com.melmemex.ystjs.ui.main.dorm.adapter.StuScoreInfoAdapter;
import com.melmemex.ystjs.ui.main.dorm.headerview.StuScoreInfoHeaderView;

import java.util.ArrayList;
import java.util.List;

public class StuScoreInfoFragment extends RefreshRecyclerFragment<StuScoreInfoAdapter> {

    private Context mContext;
    /**
     * Starts empty so onItemClick has a list before the first reply. Each successful load replaces
     * it with the parsed list, which may be null.
     */
    private List<PatrolDetailEntity> patrolDetailEntities = new ArrayList<>();
    private StuScoreInfoHeaderView stuScoreInfoHeaderView;
    private StudentEntity studentEntity;

    public static void show(Context context,StudentEntity studentEntity ){
        Bundle bundle = new Bundle();
        bundle.putSerializable("student",studentEntity);
        ReflexFragmentActivity.show(context, StuScoreInfoFragment.class, bundle);
    }
    @Override
    protected void onBundle(Bundle bundle) {
        try {
            // A failure here is only logged. initView and onRequestData both need studentEntity to
            // be non-null.
            studentEntity = (StudentEntity) bundle.getSerializable("student");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        showWaitDialog();
        onRequestData(true);
    }

    @Override
    protected StuScoreInfoAdapter getAdapter() {
        return new StuScoreInfoAdapter();
    }

    @Override
    protected void initView() {
        setTitle("学生评分");
        canBack();
        pageToken = 1;
        mContext = getContext();
        stuScoreInfoHeaderView= new StuScoreInfoHeaderView(mActivity);
        // The header is filled once from the passed entity and is not refreshed by later requests.
        stuScoreInfoHeaderView.updateData(studentEntity);
        mAdapter.setHeaderView(stuScoreInfoHeaderView);
    }

    @Override
    protected boolean isLoadMore() {
        return false;
    }

    @Override
    protected boolean isRegisterEvenBus() {
        return true;
    }

    @Override
    protected void onRequestData(boolean isRefresh) {
        HttpParams params = new HttpParams();
        // Records are requested by the student's id alone. Paging is off, so the reply holds the
        // whole history.
        params.put("studentId", studentEntity.getId());
        HttpApi.get(UrlSet.GET_STUDENT_DETAIL, params, new JsonCallback<MyResponse> () {
            @Override
            public void onError(Response<MyResponse> response) {
                endRefreshing();
                hideWaitDialog();
            }

            @Override
            public void onSuccess(Response<MyResponse> response) {
                if (response.body().getStatus().equals("200")) {
                    String json = new Gson().toJson(response.body().getData());
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                    patrolDetailEntities = gson.fromJson(json, new TypeToken<List<PatrolDetailEntity>>() {
                    }.getType());
                    // A null parse result gives the adapter a fresh empty list, while the field
                    // itself stays null.
                    if(patrolDetailEntities != null){
                        mAdapter.setNewInstance(patrolDetailEntities);
                    }else{
                        mAdapter.setNewInstance(new ArrayList<PatrolDetailEntity>());
                    }
                }
                endRefreshing();
                hideWaitDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // position is used directly as an index into patrolDetailEntities, so it must be the
        // adapter's data index. ScoreInfoFragment then loads the record by its id.
        KLog.i(patrolDetailEntities.get(position).toString());
        ScoreInfoFragment.show(mActivity,patrolDetailEntities.get(position).getId());
    }
}
