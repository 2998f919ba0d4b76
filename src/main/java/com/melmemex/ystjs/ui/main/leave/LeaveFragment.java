/*
 * Lists parents' leave requests for the teacher's selected class, a page at a time, and lets the
 * teacher agree to or refuse each one. Filters are held in fields: the chosen student, the start
 * time and the end time. onRequestData reads them on every load, so each filter change only
 * updates its field and requests page one again. The header view forwards taps on its student and
 * time labels to onClick, and the student chooser answers through an event-bus subscriber. Each
 * review is posted by updateLeave, which then reloads the list.
 */
package com.melmemex.ystjs.ui.main.leave;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.melmemex.basemodule.log.KLog;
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
import com.melmemex.ystjs.common.fragment.RefreshRecyclerFragment;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.main.adapter.LeaveAdapter;
import com.melmemex.ystjs.ui.main.dialog.LeaveFormDialog;
import com.melmemex.ystjs.ui.view.ChooseStudentFragment;
import com.melmemex.ystjs.utils.eventbus.EventBus;
import com.melmemex.ystjs.utils.eventbus.Subscriber;
import com.melmemex.ystjs.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LeaveFragment extends RefreshRecyclerFragment<LeaveAdapter> {

    /**
     * Header row added above the list; its student and time labels feed the filters.
     */
    private LeaveHeaderView headerView;
    /**
     * Last student picked, kept so the chooser can be reopened with its id; null until the first
     * pick.
     */
    private StudentEntity mStudent;
    private String studentId;
    /**
     * Filter bounds as text with seconds added; both stay null until picked, and the start is
     * always set before the end is asked for.
     */
    private String mStartTime,mEndTime;

    @Override
    protected boolean isRegisterEvenBus() {
        return true;
    }

    @Override
    protected void initData() {
        // The first load shows a blocking wait dialog; both response callbacks hide it.
        showWaitDialog();
        onRequestData(true);
    }

    @Override
    protected LeaveAdapter getAdapter() {
        return new LeaveAdapter(new LeaveAdapter.OnClickAB() {
            @Override
            public void agree(StudentLeaveEntity item) {
                KLog.i(item);
                // Agreeing posts status Y with an empty reason and shows no dialog.
                updateLeave(item.getId(), "Y", "");
            }

            @Override
            public void refuse(StudentLeaveEntity item) {
                KLog.i(item);
                // Refusing first asks for a reason; only the dialog's confirm callback posts
                // status R with that text, and cancelling just closes the dialog.
                LeaveFormDialog.newInstantiate(getParentFragmentManager()).setOnClickListener(new LeaveFormDialog.OnClickListener() {
                    @Override
                    public void onAgree(String reason, LeaveFormDialog dialog) {
                        updateLeave(item.getId(), "R", reason);
                        dialog.dismiss();
                    }

                    @Override
                    public void onUnAgree(LeaveFormDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }

    @Override
    protected void initView() {
        headerView=new LeaveHeaderView(mActivity);
        headerView.setOnChildClickListener(this);
        mAdapter.setHeaderView(headerView);
        setTitle("家长请假");
        setGoneBack();
        // Page counting starts at 1, the same value onRequestData resets to on refresh.
        pageToken=1;
        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
    }

    @Override
    protected void onRequestData(boolean refresh) {
        // The body holds pageSize, pageNumber and a nested searchParams map; unset filters go in
        // as null values.
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", pageSize);
        Map<String, Object> params = new HashMap<>();
        params.put("studentId", studentId);
        params.put("startTime", mStartTime);
        params.put("endTime", mEndTime);
        // Class id and type come from the teacher's list entry at the index held by UserManager's
        // option, so changing that option changes which class is listed.
        params.put("classId", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getClassId());
        params.put("type", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getType());
        map.put("searchParams", params);
        // A refresh restarts at page 1; a load-more advances the counter, for example from 2 to 3,
        // before it is sent.
        if (refresh)
            pageToken=1;
        else pageToken++;
        map.put("pageNumber", pageToken);

        HttpApi.post(UrlSet.POST_PARENT_LEAVES, new JSONObject(map), new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                if (response.body().getStatus().equals("200")) {
                    // The data is turned back into JSON and parsed again with a date pattern and a
                    // TypeToken, so the generic PageInfo keeps its element type and its date
                    // fields parse.
                    String json = new Gson().toJson(response.body().getData());
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                    PageInfo<StudentLeaveEntity> pageInfo = gson.fromJson(json, new TypeToken<PageInfo<StudentLeaveEntity>>() {
                    }.getType());
                    if (refresh) {
                        // A refresh replaces the list, using an empty list when none came back, so
                        // rows from an older filter are cleared.
                        if (pageInfo.getList() != null)
                            mAdapter.setNewInstance(pageInfo.getList());
                        else mAdapter.setNewInstance(new ArrayList<>());
                    } else {
                        if (!Utils.isEmpty(pageInfo.getList())) {
                            mAdapter.addData(pageInfo.getList());
                            mAdapter.getLoadMoreModule().loadMoreComplete();
                            // A short page means there is nothing more: with pageSize 10 and 7
                            // rows returned, loading more is ended after those rows are added.
                            if (pageInfo.getSize() < pageSize)
                                mAdapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            mAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }
                } else if (!refresh) {
                    loadMoreFailed();
                }
                // Runs on every response so the refresh indicator and the wait dialog are taken
                // down.
                endRefreshing();
                hideWaitDialog();
            }

            @Override
            public void onError(Response<MyResponse> response) {
                if (!refresh) {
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
                // The chooser gets null before any pick, otherwise the current student's id.
                if (mStudent==null)
                    ChooseStudentFragment.show(mActivity, null);
                else ChooseStudentFragment.show(mActivity, mStudent.getId());
                break;
            case R.id.timeTV:
                startTimeView();
                break;
        }
    }

    /**接收事件*/
    @Subscriber(tag = "CodeChooseStudent")
    public void chooseStudent(StudentEntity studentEntity) {
        // The pick and its id are stored before reloading so the new student filter goes into the
        // request.
        mStudent=studentEntity;
        studentId=studentEntity.getId();
        findTextView(R.id.studentTV).setText(studentEntity.getStName());
        onRequestData(true);
    }

    private void startTimeView() {
        new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picker's minute-level text gets :00 added as seconds, so 08:30 becomes
                // 08:30:00.
                mStartTime =(StringUtils.YYYYMMDDHHMM.get().format(date));
                mStartTime=String.format("%s:00",mStartTime);
                findTextView(R.id.timeTV).setText(mStartTime);
                // The list reloads with the new start right away; the end filter keeps its earlier
                // value until the second picker returns.
                onRequestData(true);
                endTimeView();
            }
        }).setType(new boolean[]{true, true, true, true, true, false}).setTitleText("开始时间").build().show();
    }

    private void endTimeView() {
        new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mEndTime =(StringUtils.YYYYMMDDHHMM.get().format(date));
                mEndTime=String.format("%s:00",mEndTime);
                // The label then shows the range on two lines, start above end.
                findTextView(R.id.timeTV).setText(mStartTime+"\n"+ mEndTime);
                onRequestData(true);
            }
        }).setType(new boolean[]{true, true, true, true, true, false}).setTitleText("结束时间").build().show();
    }

    /**
     * Sends one review and, on success, shows the server's message and reloads from page 1.
     */
    private void updateLeave(String id,String status,String disagreeReason) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("status", status);
        map.put("reason", disagreeReason);
        HttpApi.post(UrlSet.POST_CHECK_LEAVE, new JSONObject(map), new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                super.onSuccess(response);
                ToastUtils.showShort(response.body().getMessage());
                onRequestData(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment comes back into view it posts leave0 on the mainDot tag.
        EventBus.getDefault().post("leave0","mainDot");
    }

}
