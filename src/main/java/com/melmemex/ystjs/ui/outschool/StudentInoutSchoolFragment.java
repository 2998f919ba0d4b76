/*
 * Shows a paged list of student out-of-school records for one date and the teacher's selected
 * class. A header view holds a date row, and tapping it opens a date picker. Choosing a date
 * updates mSelectTime and reloads from page 1. Each request posts a JSON body with the page
 * number, page size and search filters. A reply with status "200" is parsed into a PageInfo, and
 * handlerData either replaces or appends the rows and decides whether more pages can load.
 */
package com.melmemex.ystjs.ui.outschool;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.melmemex.basemodule.utils.StringUtils;
import com.melmemex.pickerview.builder.TimePickerBuilder;
import com.melmemex.pickerview.listener.OnTimeSelectListener;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.PageInfo;
import com.melmemex.ystjs.bean.StudentInoutSchoolEntity;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.RefreshRecyclerFragment;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.outschool.adapter.StudentInoutSchoolAdapter;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StudentInoutSchoolFragment extends RefreshRecyclerFragment<StudentInoutSchoolAdapter> {

    public static void show(Context context){
        ReflexFragmentActivity.show(context, StudentInoutSchoolFragment.class,new Bundle());
    }

    private TemperatureHeaderView temperatureHeaderView;

    @Override
    protected StudentInoutSchoolAdapter getAdapter() {
        return new StudentInoutSchoolAdapter();
    }

    @Override
    protected void initView() {
        // The header forwards its date row click to this fragment's onClick and sits above the
        // list rows.
        temperatureHeaderView = new TemperatureHeaderView(mActivity);
        temperatureHeaderView.setOnChildClickListener(this);
        mAdapter.setHeaderView(temperatureHeaderView);
        canBack();
        setTitle("出校");
        // Today's date, formatted with the shared YYYYMMDD formatter, becomes the default dateStr
        // filter for the first request.
        mSelectTime = StringUtils.YYYYMMDD.get().format(new Date());
    }


    @Override
    protected void onRequestData(final boolean isRefresh) {
        startRefreshing();
        // A refresh restarts at page 1, and each load-more moves one page on; for example, a
        // refresh followed by two load-mores requests pages 1, 2 and 3.
        if (isRefresh) {
            pageToken = 1;
        } else {
            pageToken++;
        }
        // The body has the shape {pageSize, pageNumber, searchParams:{schoolId, dateStr, classId,
        // type}} and is sent as a JSONObject.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("pageSize", pageSize);
        paramsMap.put("pageNumber", pageToken);
        Map<String, Object> searchParams=new HashMap<String, Object>();
        // schoolId, classId and type all come from the teacher entity list entry at the selected
        // option index.
        searchParams.put("schoolId", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getSchoolId());
        searchParams.put("dateStr", mSelectTime);
        searchParams.put("classId", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getClassId());
        searchParams.put("type", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getType());
        paramsMap.put("searchParams", searchParams);
        HttpApi.post(UrlSet.POST_STU_OUT_PAGE, new JSONObject(paramsMap), new JsonCallback<MyResponse>() {
                    @Override
                    public void onSuccess(Response<MyResponse> response) {
                        super.onSuccess(response);
                        // Only status "200" is parsed; any other status leaves the list as it is
                        // and, for a load-more, marks the load as failed.
                        if (response.body().getStatus().equals("200")){
                            Gson gson = new Gson();
                            PageInfo<StudentInoutSchoolEntity> pageInfo = gson.fromJson(gson.toJson(response.body().getData()), new TypeToken<PageInfo<StudentInoutSchoolEntity>>() {
                            }.getType());
                            handlerData(isRefresh, pageInfo);
                        } else if (!isRefresh) {
                            loadMoreFailed();
                        }
                        // Every request started the refresh indicator, so every answer ends it.
                        // Load-more completion is signalled inside handlerData.
                        endRefreshing();
                    }

                    @Override
                    public void onError(Response<MyResponse> response) {
                        super.onError(response);
                        endRefreshing();
                        if (!isRefresh) {
                            loadMoreFailed();
                        }
                    }
                }
        );
    }

    private void handlerData(boolean isRefresh,PageInfo<StudentInoutSchoolEntity> pageInfo) {

        // A refresh replaces the rows, while a load-more appends them and closes the current
        // load-more cycle.
        if (isRefresh) {
            mAdapter.setNewInstance(pageInfo.getList());
        } else {
            mAdapter.addData(pageInfo.getList());
            mAdapter.getLoadMoreModule().loadMoreComplete();
        }
        // A page shorter than pageSize means no further pages exist; for example, with pageSize
        // 10, a page of 7 rows ends paging, while a full page of 10 keeps load-more enabled.
        if (pageInfo.getList().size() == 0 || pageInfo.getList().size() < pageSize) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }

    }
    private String mSelectTime;//选中的时间


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.dataView){
            // Picking a date stores it in the same format as the default, shows it in the header
            // label and reloads from page 1.
            TimePickerBuilder pvTime = new TimePickerBuilder(mActivity,new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    mSelectTime = StringUtils.YYYYMMDD.get().format(date);
                    findTextView(R.id.dataTV).setText(mSelectTime);
                    //刷新数据
                    onRequestData(true);
                }
            });
            pvTime.setTitleText("开始时间")
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .build().show();
        }
    }

    @Override
    protected void initData() {
        onRequestData(true);
    }
}
