/*
 * Shows a paged list of parent notes for the class selected in UserManager, loaded from
 * GET_PARENT_NOTES. The filters come from the header view, where a dialog picks year and period
 * and the student chooser answers through the CodeChooseStudent event. A second filter comes from
 * the right title, which flips noteStatus. Every filter change calls onRequestData(true), which
 * restarts at page 1 and replaces the list. Load-more calls fetch the next page and append to it.
 * An item's button sends GET_APPROVE_NOTE and reloads the first page when that succeeds.
 */
package com.melmemex.ystjs.ui.main.comment;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.melmemex.basemodule.utils.Utils;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.NoteDetailEntity;
import com.melmemex.ystjs.bean.PageInfo;
import com.melmemex.ystjs.bean.StudentEntity;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.fragment.RefreshRecyclerFragment;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.main.adapter.CommentAdapter;
import com.melmemex.ystjs.ui.main.comment.dialog.EduYearDialog;
import com.melmemex.ystjs.ui.view.ChooseStudentFragment;
import com.melmemex.ystjs.utils.eventbus.EventBus;
import com.melmemex.ystjs.utils.eventbus.Subscriber;
import com.melmemex.ystjs.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * desc   : 家长评语
 */

public class CommentFragment extends RefreshRecyclerFragment<CommentAdapter> implements CommentAdapter.ClickItemButton {

    /**
     * Holds the last student received from the chooser. It stays null until one is picked, and its
     * id is passed back to the chooser to mark the current choice.
     */
    private StudentEntity mStudent;
    private CommentHeaderView headerView;
    /**
     * The year and period are sent as "" while null. noteStatus starts at "N", which matches the
     * initial right title 已审核的, the list a tap switches to.
     */
    private String studentId, schoolYear, schoolPeriod, noteStatus = "N";

    @Override
    protected void initData() {
        // The first load shows the wait dialog, which both callbacks of the refresh request hide.
        showWaitDialog();
        onRequestData(true);
    }

    @Override
    protected CommentAdapter getAdapter() {
        return new CommentAdapter();
    }

    @Override
    protected void initView() {
        // The header must exist before setHeaderView. This fragment is passed as its click
        // listener, so eduYearTV and studentTV taps land in onClick below.
        headerView = new CommentHeaderView(mActivity);
        headerView.setOnChildClickListener(this);
        mAdapter.setHeaderView(headerView);
        setTitle("家长评语");
        setRightTitle("已审核的");
        setGoneBack();
        pageToken = 1;
        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        mAdapter.setClickItemButton(this);
    }

    @Override
    protected void onRequestData(boolean isRefresh) {
        // The request body takes the form {pageSize, pageNumber, searchParams:{year, period,
        // studentId, classId, noteStatus, type}}.
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", pageSize);

        Map<String, Object> params = new HashMap<>();
        params.put("year", schoolYear == null ? "" : schoolYear);
        params.put("period", schoolPeriod == null ? "" : schoolPeriod);
        params.put("studentId", studentId);
        // classId and type come from the teacher's list entry at the index getOption returns. That
        // index must be in range of the list.
        params.put("classId", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getClassId());
        params.put("noteStatus", noteStatus);
        params.put("type", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getType());

        map.put("searchParams", params);
        if (isRefresh) {
            // A refresh always resets to page 1, whatever page load-more had reached.
            pageToken = 1;
            map.put("pageNumber", pageToken);
            HttpApi.post(UrlSet.GET_PARENT_NOTES, new JSONObject(map), new JsonCallback<MyResponse>() {
                @Override
                public void onSuccess(Response<MyResponse> response) {
                    // The status is compared as the string "200". Any other status leaves the list
                    // as it was but still ends refreshing and hides the dialog.
                    if (response.body().getStatus().equals("200")) {
                        // getData is written back to JSON and re-read with a TypeToken, so the
                        // page comes out as PageInfo<NoteDetailEntity>, with dates parsed in the
                        // yyyy-MM-dd HH:mm:ss pattern.
                        String json = new Gson().toJson(response.body().getData());
                        Gson gson = new GsonBuilder()
                                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                                .create();
                        PageInfo<NoteDetailEntity> pageInfo = gson.fromJson(json, new TypeToken<PageInfo<NoteDetailEntity>>() {
                        }.getType());
                        if (!Utils.isEmpty(pageInfo.getList())) {
                            mAdapter.setNewInstance(pageInfo.getList());
                        } else {
                            mAdapter.setNewInstance(new ArrayList<>());
                            // An empty first page clears the list and posts "note0" under the tag
                            // mainDot.
                            EventBus.getDefault().post("note0", "mainDot");
                        }
                    }
                    endRefreshing();
                    hideWaitDialog();
                }

                @Override
                public void onError(Response<MyResponse> response) {
                    endRefreshing();
                    hideWaitDialog();
                }
            });
        } else {
            // The page number advances before the request is sent, and goes back when the page
            // fails.
            pageToken++;
            map.put("pageNumber", pageToken);
            HttpApi.post(UrlSet.GET_PARENT_NOTES, new JSONObject(map), new JsonCallback<MyResponse>() {
                @Override
                public void onSuccess(Response<MyResponse> response) {
                    if (!response.body().getStatus().equals("200")) {
                        // A refused page has no data: it fails like a lost connection.
                        onError(response);
                        return;
                    }
                    String json = new Gson().toJson(response.body().getData());
                    Gson gson = new GsonBuilder()
                            .setDateFormat("yyyy-MM-dd HH:mm:ss")
                            .create();
                    PageInfo<NoteDetailEntity> pageInfo = gson.fromJson(json, new TypeToken<PageInfo<NoteDetailEntity>>() {
                    }.getType());
                    if (!Utils.isEmpty(pageInfo.getList())) {
                        mAdapter.addData(pageInfo.getList());
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                        // A short page means there is nothing more to load. For example, with
                        // pageSize 10 a page whose getSize is 7 ends load-more after adding its
                        // rows.
                        if (pageInfo.getSize() < pageSize) {
                            mAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    } else {
                        // An empty later page ends load-more without changing the list.
                        mAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                    endRefreshing();
                    hideWaitDialog();
                }

                @Override
                public void onError(Response<MyResponse> response) {
                    loadMoreFailed();
                    hideWaitDialog();
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.eduYearTV:
                // The dialog hands back a year and period. A period of "N" is labelled 下学期 and any
                // other value 上学期, so the label reads as the year followed by that term. The list
                // then reloads from page 1.
                EduYearDialog.newInstantiate(getChildFragmentManager())
                        .setOnEduYearListener((schoolYear, schoolPeriod) -> {
                            this.schoolYear = schoolYear;
                            this.schoolPeriod = schoolPeriod;
                            TextView eduYearTV = headerView.findViewById(R.id.eduYearTV);
                            if (this.schoolPeriod.equals("N")) {
                                eduYearTV.setText(this.schoolYear + "下学期");
                            } else {
                                eduYearTV.setText(this.schoolYear + "上学期");
                            }
                            onRequestData(true);
                        })
                        .show();
                break;
            case R.id.studentTV:
                // The chooser opens with no id when nothing is chosen yet. Its pick arrives later,
                // asynchronously, through chooseStudent rather than as a return value.
                if (mStudent == null) {
                    ChooseStudentFragment.show(mActivity, null);
                } else {
                    ChooseStudentFragment.show(mActivity, mStudent.getId());
                }
                break;
            case R.id.navRightTV:
                // noteStatus flips first, so the label names the list the next tap switches to.
                // The adapter is told whether the approved list is showing.
                noteStatus = noteStatus.equals("Y") ? "N" : "Y";
                setRightTitle(noteStatus.equals("Y") ? "未审核的" : "已审核的");
                mAdapter.setStatus(noteStatus.equals("Y"));
                onRequestData(true);
                break;
        }

    }

    @Override
    protected boolean isRegisterEvenBus() {
        return true;
    }


    /**
     * The tag must match the string the chooser posts with. The handler updates the filter id and
     * the header label, then reloads page 1.
     */
    @Subscriber(tag = "CodeChooseStudent")
    public void chooseStudent(StudentEntity studentEntity) {
        mStudent = studentEntity;
        studentId = mStudent.getId();
        findTextView(R.id.studentTV).setText(mStudent.getStName());
        onRequestData(true);
    }

    @Override
    public NoteDetailEntity click(NoteDetailEntity entity) {
        showWaitDialog();
        HttpParams params = new HttpParams();
        params.put("detailId", entity.getId());
        HttpApi.get(UrlSet.GET_APPROVE_NOTE, params, new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                super.onSuccess(response);
                ToastUtils.showLong(response.body().getMessage());
                if (response.body().getStatus().equals("200")) {
                    onRequestData(true);
                }
                hideWaitDialog();
            }

            @Override
            public void onError(Response<MyResponse> response) {
                super.onError(response);
                hideWaitDialog();
            }
        });
        return null;
    }
}
