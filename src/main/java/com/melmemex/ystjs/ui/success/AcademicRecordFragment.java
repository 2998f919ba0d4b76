/*
 * Shows one student's scores in a list and lets the user narrow them by course, exam type and
 * school year and period. The student arrives in the fragment arguments through show(). onBundle
 * reads it, initView wires the list and the three filter labels, and initData sends the first
 * score request with no filter chosen. Each picker stores its choice in a field and then calls
 * onRequestData, which posts all four filter values every time, so earlier choices carry over to
 * later queries. The course and exam-type pickers reload their lists from the server each time
 * they open, keyed by the school of the current teacher entry.
 */
package com.melmemex.ystjs.ui.success;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.melmemex.basemodule.utils.Utils;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.AcademicRecord;
import com.melmemex.ystjs.bean.Course;
import com.melmemex.ystjs.bean.ExamType;
import com.melmemex.ystjs.bean.StudentEntity;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.ViewHolderFragment;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.main.comment.dialog.EduYearDialog;
import com.melmemex.ystjs.ui.success.adapter.AcademicRecordAdapter;
import com.melmemex.ystjs.utils.toast.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 成绩
 */
public class AcademicRecordFragment extends ViewHolderFragment {

    /**
     * Puts the student into the bundle as a Serializable under "student" and opens this fragment
     * inside ReflexFragmentActivity; onBundle reads the same key back.
     */
    public static void show(Context context, StudentEntity student) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("student", student);
        ReflexFragmentActivity.show(context, AcademicRecordFragment.class, bundle);
    }

    private StudentEntity mStudent;

    /**
     * Id of the exam type picked in the exam-type sheet, sent as "opttype"; it stays null until
     * the user picks one.
     */
    private String mOpttype;

    /**
     * Course id taken from the tag of the subject sheet item, sent as "courseId"; it is null until
     * a course is picked.
     */
    private String mCourseId;

    /**
     * Set together with mSchoolYear by the EduYearDialog callback and sent as "period".
     */
    private String mSchoolPeriod;

    private String mSchoolYear;

    /**
     * Courses from the last course request. A click position in the subject sheet indexes this
     * list, so its order must match the order in which the items were added.
     */
    private List<Course> mCourses;

    private RecyclerView mRecyclerView;

    private AcademicRecordAdapter mAdapter;

    /**
     * Exam types from the last type request, indexed by click position in the same way as
     * mCourses.
     */
    private List<ExamType> mExamTypes;

    @Override
    protected void onBundle(Bundle bundle) {
        // A missing extra or one of the wrong type is caught and logged, which leaves mStudent
        // null.
        try {
            mStudent = (StudentEntity) bundle.getSerializable("student");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("成绩");
        canBack();
        mRecyclerView = findView(R.id.recyclerView);
        // 初始化
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new AcademicRecordAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Clicks on these three labels go to onClick below.
        addOnClickById(R.id.subjectTV);
        addOnClickById(R.id.examTypeTV);
        addOnClickById(R.id.eduYearTV);
    }

    @Override
    protected void initData() {
        // The first load runs before any filter is chosen, so year, period, opttype and courseId
        // all go out as null.
        onRequestData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subjectTV:
                // 显示学科
                showSubjectDialog();
                break;
            case R.id.examTypeTV:
                // 显示类型
                showExamTypeDialog();
                break;
            case R.id.eduYearTV:
                // 年份选择
                EduYearDialog.newInstantiate(getChildFragmentManager())
                        .setCheckItem(mSchoolYear, mSchoolPeriod)
                        .setOnEduYearListener((schoolYear, schoolPeriod) -> {
                            mSchoolYear = schoolYear;
                            mSchoolPeriod = schoolPeriod;
                            findTextView(R.id.eduYearTV).setText(mSchoolYear);
                            onRequestData();
                        }).show();
                break;
        }
    }

    private void onRequestData() {
        showWaitDialog();
        // The map keys are the field names the score request sends, and every filter is included
        // even when it is still null.
        Map<String, Object> map = new HashMap<>();
        map.put("studentId", mStudent.getId());
        map.put("year", mSchoolYear);
        map.put("period", mSchoolPeriod);
        map.put("opttype", mOpttype);
        map.put("courseId", mCourseId);
        HttpApi.post(UrlSet.POST_TEACHER_SCORE, new JSONObject(map), new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                hideWaitDialog();
                super.onSuccess(response);
                // The status is compared as the string "200". Any other status only shows the
                // server message and leaves the list as it was.
                if (response.body().getStatus().equals("200")) {
                    // The data goes through Gson twice: whatever getData returns is serialized and
                    // then parsed as a typed List<AcademicRecord>.
                    List<AcademicRecord> academicRecords = new Gson().fromJson(new Gson().toJson(response.body().getData()), new TypeToken<List<AcademicRecord>>() {
                    }.getType());
                    // setNewInstance replaces the whole list, so each query shows only its own
                    // results.
                    mAdapter.setNewInstance(academicRecords);
                    // When records come back, one extra trailing row is added, built only from the
                    // first record's scoreRanks. An empty result adds no such row.
                    if (!Utils.isEmpty(academicRecords))
                        mAdapter.addData(new AcademicRecord(academicRecords.get(0).getScoreRanks()));
                } else {
                    ToastUtils.showShort(response.body().getMessage());
                }
            }

            @Override
            public void onError(Response<MyResponse> response) {
                // Only the wait dialog is handled here; everything else about the error is left to
                // JsonCallback.
                hideWaitDialog();
                super.onError(response);
            }
        });
    }

    private void showSubjectDialog() {
        // The builder is created before the request so the response callback can fill it. The tag
        // given to addItem is the course id, which becomes mCourseId on click.
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(mActivity).setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                mCourseId = tag;
                // position indexes mCourses, the list this sheet was filled from.
                Course course = mCourses.get(position);
                findTextView(R.id.subjectTV).setText(course.getFullName());
                // 查成绩
                onRequestData();
                dialog.dismiss();
            }
        });
        // The wait dialog covers the course-list request, and onSuccess or onError dismisses it.
        showWaitDialog();
        Course course = new Course();
        // The school id comes from the teacher entry at UserManager's current option index. The
        // request body is a serialized Course with only schoolId set.
        course.setSchoolId(UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getSchoolId());
        HttpApi.post(UrlSet.POST_COURSE_SEARCH_PARAM, new Gson().toJson(course), new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                hideWaitDialog();
                super.onSuccess(response);
                if (response.body().getStatus().equals("200")) {
                    mCourses = new Gson().fromJson(new Gson().toJson(response.body().getData()), new TypeToken<List<Course>>() {
                    }.getType());
                    // With an empty course list no sheet is shown, so the tap only flashes the
                    // wait dialog.
                    if (!Utils.isEmpty(mCourses)) {
                        for (Course course : mCourses) {
                            builder.addItem(course.getFullName(), course.getId());
                        }
                        builder.build().show();
                    }
                } else {
                    ToastUtils.showShort(response.body().getMessage());
                }
            }

            @Override
            public void onError(Response<MyResponse> response) {
                hideWaitDialog();
                super.onError(response);
            }
        });
    }

    private void showExamTypeDialog() {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(mActivity).setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                // The tag is the exam type's id, added with addItem below.
                mOpttype = tag;
                ExamType examType = mExamTypes.get(position);
                findTextView(R.id.examTypeTV).setText(examType.getName());
                // 查成绩
                onRequestData();
                dialog.dismiss();
            }
        });
        showWaitDialog();
        HttpParams params = new HttpParams();
        // The exam types are fetched with a GET request, with the same school id as a query
        // parameter.
        params.put("schoolId", UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getSchoolId());
        HttpApi.get(UrlSet.GET_TYPE_LIST, params, new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                hideWaitDialog();
                super.onSuccess(response);
                if (response.body().getStatus().equals("200")) {
                    mExamTypes = new Gson().fromJson(new Gson().toJson(response.body().getData()), new TypeToken<List<ExamType>>() {
                    }.getType());
                    // As with courses, an empty list shows no sheet.
                    if (!Utils.isEmpty(mExamTypes)) {
                        for (ExamType examType : mExamTypes) {
                            builder.addItem(examType.getName(), examType.getId());
                        }
                        builder.build().show();
                    }
                } else {
                    ToastUtils.showShort(response.body().getMessage());
                }
            }

            @Override
            public void onError(Response<MyResponse> response) {
                hideWaitDialog();
                super.onError(response);
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_academic_record;
    }
}
