/*
 * Shows a paged list of leave requests for the teacher's currently selected class, filtered by an
 * optional student and a start/end time. initView attaches the header and enables load-more, and
 * initData starts the first refresh. onRequestData sends the fields studentId, mStartTime and
 * mEndTime together with class data read from UserManager, then replaces or appends adapter rows.
 * Choosing a student (through an event-bus callback) or picking either time reloads from page 1.
 */
package com.melmemex.ystjs.ui.leave;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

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
import com.melmemex.ystjs.bean.PageInfo;
import com.melmemex.ystjs.bean.StudentEntity;
import com.melmemex.ystjs.bean.StudentLeaveEntity;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.RefreshRecyclerFragment;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.main.adapter.LeaveAdapter;
import com.melmemex.ystjs.ui.main.leave.LeaveHeaderView;
import com.melmemex.ystjs.ui.view.ChooseStudentFragment;
import com.melmemex.ystjs.utils.eventbus.Subscriber;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 学生 、家长 请假Fragment
 */

public class StudentLeaveListFragment extends RefreshRecyclerFragment<LeaveAdapter> {

    /**
     * Opens this fragment inside ReflexFragmentActivity; the Bundle is empty, so the fragment
     * starts with no filters.
     */
    public static void show(Context context) {
        ReflexFragmentActivity.show(context, StudentLeaveListFragment.class, new Bundle());
    }

    /**
     * Holds the header views; clicks on its children are routed to this fragment's onClick.
     */
    private LeaveHeaderView headerView;
    private StudentEntity mStudent;
    /**
     * Stays null until a student is chosen, and is sent as-is, so the first load carries a null
     * studentId.
     */
    private String studentId;
    /**
     * Both time bounds stay null until picked, and each is stored as a formatted string ending in
     * ":00".
     */
    private String mStartTime;
    private String mEndTime;

    @Override
    protected void initData() {
        showWaitDialog();
        onRequestData(true);
    }

    @Override
    protected LeaveAdapter getAdapter() {
        return new LeaveAdapter(null);
    }

    @Override
    protected void initView() {
        headerView = new LeaveHeaderView(mActivity);
        headerView.setOnChildClickListener(this);
        mAdapter.setHeaderView(headerView);
        setTitle("已提交的");
        canBack();
        // The list starts at page 1, matching the reset that refresh requests apply.
        pageToken = 1;
        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
    }

    @Override
    protected void onRequestData(final boolean isRefresh) {
        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", pageSize);
        Map<String, Object> searchMap = new HashMap<>();
        searchMap.put("studentId", studentId);
        searchMap.put("startTime", mStartTime);
        searchMap.put("endTime", mEndTime);
        // Class id and type come from the teacher list entry at the index UserManager.getOption()
        // returns, so that option must point at an existing entry before any request.
        searchMap.put("classId", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getClassId());
        searchMap.put("type", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getType());
        params.put("searchParams", searchMap);
        // A refresh goes back to page 1, while a load-more advances first; for example, after page
        // 1 the next load-more asks for page 2.
        if (isRefresh) {
            pageToken = 1;
        } else {
            pageToken += 1;
        }
        params.put("pageNumber", pageToken);
        HttpApi.post(UrlSet.POST_TEACHER_LEAVE_LIST, new JSONObject(params), new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(final Response<MyResponse> response) {
                if (response.body().getStatus().equals("200")) {
                    // The untyped data is serialised with a plain Gson, then parsed by a Gson that
                    // reads dates as "yyyy-MM-dd HH:mm:ss"; the TypeToken keeps the generic
                    // PageInfo<StudentLeaveEntity> type.
                    String jsonString = new Gson().toJson(response.body().getData());
                    Gson gson = new GsonBuilder()
                            .setDateFormat("yyyy-MM-dd HH:mm:ss")
                            .create();
                    PageInfo<StudentLeaveEntity> pageInfo = gson.fromJson(jsonString,
                            new TypeToken<PageInfo<StudentLeaveEntity>>() {
                            }.getType());
                    if (isRefresh) {
                        // On refresh, a null list keeps the old rows, while an empty list clears
                        // them.
                        if (pageInfo.getList() != null) {
                            mAdapter.setNewInstance(pageInfo.getList());
                        }
                    } else {
                        if (!Utils.isEmpty(pageInfo.getList())) {
                            mAdapter.addData(pageInfo.getList());
                            mAdapter.getLoadMoreModule().loadMoreComplete();
                            // A short page means no more pages follow; for example, with pageSize
                            // 10 and getSize() 4, load-more ends here.
                            if (pageInfo.getSize() < pageSize) {
                                mAdapter.getLoadMoreModule().loadMoreEnd();
                            }
                        } else {
                            // An empty or null page on load-more also ends paging.
                            mAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }
                } else if (!isRefresh) {
                    // A non-"200" status marks only a load-more as failed; a failed refresh shows
                    // nothing extra.
                    loadMoreFailed();
                }
                // Both branches finish the pull-to-refresh and hide the dialog, whatever the
                // status.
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
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.studentTV:
                // Passes the chosen student's id to the chooser, or null before any choice.
                if (mStudent == null) {
                    ChooseStudentFragment.show(mActivity, null);
                } else {
                    ChooseStudentFragment.show(mActivity, mStudent.getId());
                }
                break;
            case R.id.timeTV:
                startTimeView();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isRegisterEvenBus() {
        return true;
    }

    /**
     * Receives the StudentEntity posted under this tag, sets it as the filter, shows its name and
     * reloads from page 1.
     */
    @Subscriber(tag = "CodeChooseStudent")
    public void chooseStudent(StudentEntity entity) {
        mStudent = entity;
        studentId = mStudent.getId();
        findTextView(R.id.studentTV).setText(mStudent.getStName());
        onRequestData(true);
    }

    /**
     * Picking a time is a two-step chain: the start picker reloads with only the start bound set,
     * then opens the end picker.
     */
    private void startTimeView() {
        TimePickerBuilder pickerBuilder  = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mStartTime =  StringUtils.YYYYMMDDHHMM.get().format(date);
                // Seconds are always written as ":00", so a picked minute such as 14:30 becomes
                // 14:30:00.
                mStartTime = String.format("%s:00",mStartTime);
                findTextView(R.id.timeTV).setText(mStartTime);
                onRequestData(true);
                endTimeView();
            }
        });
        pickerBuilder.setType(new boolean[]{true,true,true, true, true, false})
                .setTitleText("开始时间")
                .build()
                .show();
    }

    private void endTimeView() {
        TimePickerBuilder pickerBuilder  = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mEndTime =  StringUtils.YYYYMMDDHHMM.get().format(date);
                mEndTime = String.format("%s:00",mEndTime);
                // Shows the start and end times on two lines; the end time is not compared with
                // the start time before the reload.
                findTextView(R.id.timeTV).setText(mStartTime+"\n"+mEndTime);
                onRequestData(true);
            }
        });
        pickerBuilder.setType(new boolean[]{true,true,true, true, true, false})
                .setTitleText("结束时间")
                .build()
                .show();
    }

}
