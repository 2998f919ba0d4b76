/*
 * Lists the teacher's published comments page by page, filtered by the school year, the term and
 * an optionally chosen student. A header view holds the year and student pickers and sends their
 * clicks to onClick. Each change of filter, each resume and the initial load fetch page 1 again
 * and replace the list. Scrolling to the end fetches the next page and appends it. Tapping an
 * item's button opens EditCommentFragment in edit mode through click.
 */
package com.melmemex.ystjs.ui.comment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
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
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.RefreshRecyclerFragment;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.comment.adapter.MyCommentAdapter;
import com.melmemex.ystjs.ui.main.comment.dialog.EduYearDialog;
import com.melmemex.ystjs.ui.view.ChooseStudentFragment;
import com.melmemex.ystjs.utils.eventbus.Subscriber;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/***
 * 功能描述 :我的评语
 */


public class MyCommentFragment extends RefreshRecyclerFragment<MyCommentAdapter> implements MyCommentAdapter.ClickItemButton {

    /**
     * Created in initView and added as the adapter header. Its year and student views route clicks
     * to this fragment.
     */
    private MyCommentHeaderView headerView;

    /**
     * Stays null until a student is picked, which leaves the student filter unset.
     */
    private String studentId;
    //学年
    private String schoolYear;
    //学期
    private String schoolPeriod;

    /**
     * Used only to preselect the student in the chooser.
     */
    private StudentEntity mStudent;

    public static void show(Context context) {
        Bundle bundle = new Bundle();
        ReflexFragmentActivity.show(context, MyCommentFragment.class, bundle);
    }

    @Override
    protected void initData() {
        // onResume also requests page 1, so the first display can issue two refreshes.
        showWaitDialog();
        onRequestData(true);
    }

    @Override
    protected MyCommentAdapter getAdapter() {
        return new MyCommentAdapter();
    }

    @Override
    protected void initView() {
        headerView = new MyCommentHeaderView(mActivity);
        headerView.setOnChildClickListener(this);

        mAdapter.setHeaderView(headerView);
        setTitle("已发布的");
        canBack();
        // Page numbers are 1-based. pageToken holds the page last requested.
        pageToken = 1;
        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        mAdapter.setClickItemButton(this);

    }

    @Override
    protected void onRequestData(boolean isRefresh) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", pageSize);
        // The filter sends null year or term as "". classId and type come from the teacher's list
        // entry at the index getOption returns, so that entry must exist.
        Map<String, Object> searchParams = new HashMap<>();
        searchParams.put("year", schoolYear == null ? "" : schoolYear);
        searchParams.put("period", schoolPeriod == null ? "" : schoolPeriod);
        searchParams.put("studentId", studentId);
        searchParams.put("classId", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getClassId());
        searchParams.put("type", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getType());
        map.put("searchParams", searchParams);
        if (isRefresh) {
            pageToken = 1;
            map.put("pageNumber", pageToken);
            HttpApi.post(UrlSet.POST_TEACHER_GET_NOTES, new JSONObject(map), new JsonCallback<MyResponse>() {
                @Override
                public void onSuccess(Response<MyResponse> response) {
                    // A status other than "200" leaves the current list unchanged. The refresh
                    // indicator and the wait dialog still close.
                    if (response.body().getStatus().equals("200")) {
                        // The untyped data is turned back into JSON and then parsed as PageInfo,
                        // with dates read in the "yyyy-MM-dd HH:mm:ss" form.
                        String json = new Gson().toJson(response.body().getData());
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                        Type pageType = new TypeToken<PageInfo<NoteDetailEntity>>() {
                        }.getType();
                        PageInfo<NoteDetailEntity> pageInfo = gson.fromJson(json, pageType);
                        if (!Utils.isEmpty(pageInfo.getList())) {
                            // A refresh replaces the whole list, so an empty page clears it
                            // instead of keeping old rows.
                            mAdapter.setNewInstance(pageInfo.getList());
                        } else {
                            mAdapter.setNewInstance(new ArrayList<>());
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
            // The page number advances before the request, and goes back when the page fails.
            // Only a refresh resets it.
            pageToken++;
            map.put("pageNumber", pageToken);
            HttpApi.post(UrlSet.POST_TEACHER_GET_NOTES, new JSONObject(map), new JsonCallback<MyResponse>() {
                @Override
                public void onSuccess(Response<MyResponse> response) {
                    if (!response.body().getStatus().equals("200")) {
                        // A refused page has no data: it fails like a lost connection.
                        onError(response);
                        return;
                    }
                    String json = new Gson().toJson(response.body().getData());
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                    Type pageType = new TypeToken<PageInfo<NoteDetailEntity>>() {
                    }.getType();
                    PageInfo<NoteDetailEntity> pageInfo = gson.fromJson(json, pageType);
                    if (!Utils.isEmpty(pageInfo.getList())) {
                        mAdapter.addData(pageInfo.getList());
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                        // A short page ends paging. With a pageSize of 10, a page with a size of 7
                        // marks the load as complete and then as the end, so no further request is
                        // made.
                        if (pageInfo.getSize() < pageSize) mAdapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        mAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                    endRefreshing();
                    hideWaitDialog();
                }

                @Override
                public void onError(Response<MyResponse> response) {
                    // Paging errors mark the load-more footer as failed, and the refresh indicator
                    // is left alone.
                    loadMoreFailed();
                    hideWaitDialog();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.eduYearTV:
                // Unlike the editor, no current selection is passed to the dialog. A choice
                // updates the header label and reloads from page 1.
                EduYearDialog.newInstantiate(getChildFragmentManager())
                        .setOnEduYearListener((String eduYear, String term) -> {
                            schoolYear = eduYear;
                            schoolPeriod = term;
                            TextView yearTV = headerView.findViewById(R.id.eduYearTV);
                            if (schoolPeriod.equals("N")) {
                                yearTV.setText(schoolYear + "下学期");
                            } else {
                                yearTV.setText(schoolYear + "上学期");
                            }
                            onRequestData(true);
                        }).show();
                break;

            case R.id.studentTV:
                if (mStudent == null) {
                    // Passes null on the first pick, when no student has been chosen yet.
                    ChooseStudentFragment.show(mActivity, null);
                } else {
                    ChooseStudentFragment.show(mActivity, mStudent.getId());
                }
                break;
        }
    }

    @Subscriber(tag = "CodeChooseStudent")
    public void chooseStudent(StudentEntity studentEntity) {
        mStudent = studentEntity;
        studentId = studentEntity.getId();
        findTextView(R.id.studentTV).setText(mStudent.getStName());
        onRequestData(true);
    }


    @Override
    public NoteDetailEntity click(NoteDetailEntity commentEntity) {
        EditCommentFragment.showByEdit(mActivity, commentEntity);
        return null;
    }

    @Override
    protected boolean isRegisterEvenBus() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        onRequestData(true);

    }
}
