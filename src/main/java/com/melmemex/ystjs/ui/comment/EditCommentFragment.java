/*
 * Screen for writing a new student comment or editing an existing one, then posting it to the
 * teacher note endpoint. The static show methods pack a mode flag and a student or comment into a
 * bundle. onBundle reads that bundle before initData fills the student, the school year, the term
 * and the text. Student choices come back through the "CodeChooseStudent" event, and year choices
 * come from EduYearDialog. postData validates the input, copies it into a NoteDetailEntity, and on
 * a "200" status opens the published list and closes this screen.
 */
package com.melmemex.ystjs.ui.comment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.NoteDetailEntity;
import com.melmemex.ystjs.bean.StudentEntity;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.ViewHolderFragment;
import com.melmemex.ystjs.ui.main.comment.dialog.EduYearDialog;
import com.melmemex.ystjs.ui.view.ChooseStudentFragment;
import com.melmemex.ystjs.utils.eventbus.Subscriber;
import com.melmemex.ystjs.utils.toast.ToastUtils;

import java.util.Calendar;

/**
 * 描述：写评语
 */
public class EditCommentFragment extends ViewHolderFragment {

    private EditText commentET;
    /**
     * The mode flag read from the bundle. When true, mComment comes from the bundle. When false,
     * mStudent comes from the bundle.
     */
    private boolean isModify;

    /**
     * In edit mode this holds the note being changed. In new mode it stays null until postData
     * creates it.
     */
    private NoteDetailEntity mComment;
    /**
     * Never null after initData, because new mode creates an empty entity when no student was
     * handed in.
     */
    private StudentEntity mStudent;

    //学年
    private String schoolYear;
    //学期
    private String schoolPeriod;

    public static void show(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isModify", false);
        // Passing a null student makes initData build an empty StudentEntity, so postData will ask
        // for a child.
        bundle.putSerializable("student", null);
        ReflexFragmentActivity.show(context, EditCommentFragment.class, bundle);
    }

    public static void show(Context context, StudentEntity student) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isModify", false);
        bundle.putSerializable("student", student);
        ReflexFragmentActivity.show(context, EditCommentFragment.class, bundle);
    }

    public static void showByEdit(Context context, NoteDetailEntity commentEntity) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isModify", true);
        bundle.putSerializable("comment", commentEntity);
        ReflexFragmentActivity.show(context, EditCommentFragment.class, bundle);
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_edit_comment;
    }

    @Override
    protected boolean isRegisterEvenBus() {
        return true;
    }

    @Override
    protected void onBundle(Bundle bundle) {
        // A failed cast is printed and swallowed, which leaves the mode false and both entities
        // null.
        try {
            isModify = bundle.getBoolean("isModify", false);
            if (isModify) {
                mComment = (NoteDetailEntity) bundle.getSerializable("comment");
            } else {
                mStudent = (StudentEntity) bundle.getSerializable("student");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(Bundle bundle) {
        setTitle("写评语");
        canBack();
        if (!isModify) {
            // Only new mode offers the link to published comments, which arrives in onClick as
            // navRightTV.
            setRightTitle("已发布的");
        }

        commentET = findView(R.id.commentET);

        addOnClickById(R.id.doneBTN);
        addOnClickById(R.id.studentTV);
        addOnClickById(R.id.yearTV);

    }

    @Override
    protected void initData() {
        if (isModify) {
            // A student entity is rebuilt from the note, so postData copies the class, grade and
            // school back the same way in both modes.
            mStudent = new StudentEntity();
            mStudent.setId(mComment.getStudentId());
            mStudent.setStName(mComment.getStudentName());

            mStudent.setClassId(mComment.getClassId());
            mStudent.setGradeId(mComment.getGradeId());
            mStudent.setSchoolId(mComment.getSchoolId());

            findTextView(R.id.studentTV).setText(mStudent.getStName());
            schoolYear = mComment.getEduYear();
            // In edit mode the year view shows only the stored year, without the term suffix that
            // the dialog path adds.
            findTextView(R.id.yearTV).setText(schoolYear);
            schoolPeriod = mComment.getPeriod();
            commentET.setText(mComment.getNoteContent());

        } else {
            // By default the year is the current calendar year and the term is "L" (上学期). For a
            // year Y, schoolYear becomes Y + "学年". A student handed in stays chosen.
            if (mStudent == null) {
                mStudent = new StudentEntity();
            }
            findTextView(R.id.studentTV).setText(mStudent.getStName());
            //默认当前时间学年、学期
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            schoolYear = year + "学年";
            schoolPeriod = "L";
            findTextView(R.id.yearTV).setText(schoolYear + "上学期");
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navRightTV:
                MyCommentFragment.show(mActivity);
                break;

            case R.id.studentTV:
                // The current student id is passed to the chooser. Its pick returns through
                // chooseStudent.
                ChooseStudentFragment.show(mActivity, mStudent.getId());
                break;

            case R.id.doneBTN:
                postData();
                break;

            case R.id.yearTV:
                // The dialog opens on the current selection. Its result updates both fields and
                // the label, for example "N" becomes year + 下学期.
                EduYearDialog.newInstantiate(getChildFragmentManager())
                        .setCheckItem(schoolYear, schoolPeriod)
                        .setOnEduYearListener((String eduYear, String term) -> {
                            schoolYear = eduYear;
                            schoolPeriod = term;
                            if (schoolPeriod.equals("N")) {
                                findTextView(R.id.yearTV).setText(schoolYear + "下学期");
                            } else {
                                findTextView(R.id.yearTV).setText(schoolYear + "上学期");
                            }
                        }).show();
                break;

        }
    }

    /**
     * POST 数据
     */
    private void postData() {
        // Checks run in a fixed order: student, then year and term, then content. The first
        // failure shows a toast and returns before the wait dialog opens.
        if (TextUtils.isEmpty(mStudent.getId())) {
            ToastUtils.showShort("请选择孩子");
            return;
        }

        if (TextUtils.isEmpty(schoolYear) || TextUtils.isEmpty(schoolPeriod)) {
            ToastUtils.showShort("请选择学年");
            return;
        }

        String content = commentET.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请写评语");
            return;
        }

        showWaitDialog();
        // Reusing the edited note keeps any fields that are not set below.
        if (mComment == null) {
            mComment = new NoteDetailEntity();
        }
        mComment.setClassId(mStudent.getClassId());
        mComment.setGradeId(mStudent.getGradeId());
        mComment.setSchoolId(mStudent.getSchoolId());

        mComment.setStudentId(mStudent.getId());
        mComment.setEduYear(schoolYear);
        mComment.setPeriod(schoolPeriod);
        // Both timestamps are cleared, and Gson omits null fields by default, so neither time is
        // sent.
        mComment.setCreateTime(null);
        mComment.setUpdateTime(null);

        mComment.setNoteContent(content);
        String json = new Gson().toJson(mComment);
        HttpApi.post(UrlSet.POST_TEACHER_SAVE_NOTE, json, new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                super.onSuccess(response);
                hideWaitDialog();
                // A "200" status opens the published list and finishes this screen. The server
                // message is shown as a toast in every case.
                if (response.body().getStatus().equals("200")) {
                    MyCommentFragment.show(mActivity);
                    finish();
                }
                ToastUtils.showShort(response.body().getMessage());
            }

            @Override
            public void onError(Response<MyResponse> response) {
                hideWaitDialog();
                super.onError(response);
            }
        });


    }

    @Subscriber(tag = "CodeChooseStudent")
    public void chooseStudent(StudentEntity studentEntity) {
        mStudent = studentEntity;
        findTextView(R.id.studentTV).setText(mStudent.getStName());
    }

}
