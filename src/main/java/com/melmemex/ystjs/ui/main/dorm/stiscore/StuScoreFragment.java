/*
 * Lists the students of the teacher's currently selected class so that one student's score history
 * can be opened. initData shows a wait dialog and starts a refresh, and onRequestData fetches the
 * whole list in one request built from the selected class. When a student is tapped, the adapter
 * reports it through info, which opens StuScoreInfoFragment. Paging is off, so every refresh
 * replaces the list.
 */
package com.melmemex.ystjs.ui.main.dorm.stiscore;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.melmemex.basemodule.log.KLog;
import com.melmemex.basemodule.utils.Utils;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.StudentEntity;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.RefreshRecyclerFragment;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.main.dorm.adapter.StuScoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class StuScoreFragment extends RefreshRecyclerFragment<StuScoreAdapter> implements StuScoreAdapter.OnClickItemInfo {

    private Context mContext;

    public static void show(Context context){
        ReflexFragmentActivity.show(context,StuScoreFragment.class,new Bundle());
    }

    @Override
    protected void onBundle(Bundle bundle) {

    }

    @Override
    protected void initData() {
        showWaitDialog();
        // Starts the first load through the same path a refresh takes. onRequestData does not read
        // the flag.
        onRequestData(true);
    }

    @Override
    protected StuScoreAdapter getAdapter() {
        // Passes this fragment as the adapter's OnClickItemInfo listener so that taps reach info.
        return new StuScoreAdapter(this);
    }

    @Override
    protected void initView() {
        setTitle("学生评分");
        canBack();
        pageToken = 1;
        mContext = getContext();
        View view = new View(mActivity);
        // Blank full-width spacer above the list.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mActivity,20)));
        mAdapter.setHeaderView(view);
    }

    @Override
    protected boolean isLoadMore() {
        // Turns off load-more, matching a request that returns every student at once.
        return false;
    }

    @Override
    protected boolean isRegisterEvenBus() {
        return true;
    }

    @Override
    protected void onRequestData(boolean isRefresh) {
        HttpParams params = new HttpParams();
        // Type and classId come from the teacher's class entry at the index that
        // UserManager.getOption returns. An index outside the list throws before any request is
        // made.
        params.put("type", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getType());
        params.put("classId", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getClassId());
        HttpApi.get(UrlSet.GET_SEARCH_STUDENT_ROOM, params, new JsonCallback<MyResponse>() {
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
                    List<StudentEntity> studentEntities = gson.fromJson(json, new TypeToken<List<StudentEntity>>() {
                    }.getType());
                    // A null parse result, such as from a null data payload, becomes an empty
                    // list, so the adapter shows no rows instead of the old data.
                    if(studentEntities != null){
                        mAdapter.setNewInstance(studentEntities);
                    }else{
                        mAdapter.setNewInstance(new ArrayList<StudentEntity>());
                    }
                }
                // Stops the refresh indicator and the dialog for every success reply, including
                // non-200 statuses, which leave the list unchanged.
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
    public void info(StudentEntity entity) {
        // Hands the whole tapped entity to the detail screen, which reads its id and its header
        // fields.
        KLog.i(entity.toString());
        StuScoreInfoFragment.show(mActivity,entity);
    }

}
