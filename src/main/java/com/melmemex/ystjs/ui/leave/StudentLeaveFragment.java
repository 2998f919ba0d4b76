/*
 * Lets a teacher file a leave request for a student. The student arrives from
 * ChooseStudentFragment through an event-bus callback tagged "CodeChooseStudent". Start and end
 * times come from time pickers and the reason from a text field. All of these are kept in fields
 * that saveLeave reads. saveLeave checks the student and both times, then posts them as JSON with
 * the student's school, grade and class ids and the logged-in teacher's id. On status "200",
 * clean() resets the form. The right-hand title opens the list of leaves already submitted.
 */
package com.melmemex.ystjs.ui.leave;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.melmemex.basemodule.utils.StringUtils;
import com.melmemex.basemodule.utils.Utils;
import com.melmemex.pickerview.builder.TimePickerBuilder;
import com.melmemex.pickerview.listener.OnTimeSelectListener;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.StudentEntity;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.ViewHolderFragment;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.view.ChooseStudentFragment;
import com.melmemex.ystjs.utils.eventbus.Subscriber;
import com.melmemex.ystjs.utils.toast.ToastUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 学生请假
 **/
public class StudentLeaveFragment extends ViewHolderFragment {

    public static void show(Context context) {
        ReflexFragmentActivity.show(context, StudentLeaveFragment.class, new Bundle());
    }

    private StudentEntity mStudent;
    private String studentId;
    private String mStartTime;
    private String mEndTime;
    private EditText editText;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_student_leave;
    }

    /**
     * Returning true registers this fragment on the event bus, which is how chooseStudent receives
     * the chosen student.
     */
    @Override
    protected boolean isRegisterEvenBus() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("学生请假");
        setRightTitle("我提交的");
        canBack();

        addOnClickById(R.id.studentLL);
        addOnClickById(R.id.studentCardLL);
        addOnClickById(R.id.startTimeLL);
        addOnClickById(R.id.endTimeLL);
        addOnClickById(R.id.doneBTN);

        editText = findEditText(R.id.leaveET);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        // The base class handles the view before the switch picks a case.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.navRightTV:
                StudentLeaveListFragment.show(mActivity);
                break;
            // Passes the current student's id to the chooser, or null before any student has been
            // chosen or after clean().
            case R.id.studentLL:
                if (mStudent == null) {
                    ChooseStudentFragment.show(mActivity, null);
                } else {
                    ChooseStudentFragment.show(mActivity, mStudent.getId());
                }
                break;
            case R.id.startTimeLL:
                startTimeView();
                break;
            case R.id.endTimeLL:
                endTimeView();
                break;
            case R.id.doneBTN:
                saveLeave();
                break;
        }
    }

    /**
     * The tag must match the picker's event tag. The whole entity is kept because saveLeave reads
     * the school, grade and class ids from it.
     */
    @Subscriber(tag = "CodeChooseStudent")
    public void chooseStudent(StudentEntity studentEntity) {
        this.mStudent = studentEntity;
        studentId = studentEntity.getId();
        findTextView(R.id.studentTV).setText(studentEntity.getStName());
        findTextView(R.id.studentCardTV).setText(studentEntity.getStCard());
    }

    private void startTimeView() {

        // The sixth setType flag is false, so the start time is built from a minute-precision
        // string followed by a fixed ":00".
        new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only mStartTime is stored and no check runs here; the start-end order is checked
                // only when an end time is picked.
                mStartTime = StringUtils.YYYYMMDDHHMM.get().format(date);
                mStartTime = String.format("%s:00", mStartTime);
                findTextView(R.id.startTimeTV).setText(mStartTime);
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setTitleText("开始时间")
                .build()
                .show();
    }

    private void endTimeView() {
        new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mEndTime = StringUtils.YYYYMMDDHHMM.get().format(date);
                mEndTime = String.format("%s:00", mEndTime);
                // The end time must be strictly later than the start time. On failure mEndTime is
                // cleared so saveLeave rejects it, while the label keeps its earlier text. Only
                // choosing an end time triggers this check; changing the start later does not.
                if (StringUtils.calDateDifferent(mStartTime, mEndTime) <= 0) {
                    mEndTime = "";
                    ToastUtils.showShort("结束时间不能早于开始时间！");
                    return;
                }
                findTextView(R.id.endTimeTV).setText(mEndTime);
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setTitleText("结束时间")
                .build()
                .show();
    }


    /**
     * This method validates and submits; its checks are the only gate before the request.
     */
    private void saveLeave() {

        // clean() sets these fields to "", so after a successful submit every one of them must be
        // chosen again before this passes.
        if (Utils.isEmpty(studentId)) {
            ToastUtils.showLong("学生不可为空");
            return;
        }
        if (Utils.isEmpty(mStartTime)) {
            ToastUtils.showLong("开始时间不可为空");
            return;
        }
        if (Utils.isEmpty(mEndTime)) {
            ToastUtils.showLong("结束时间不可为空");
            return;
        }

        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("studentId", studentId);
        // mStudent is not null here, because studentId is non-empty only after chooseStudent set
        // both, and clean() clears both together.
        params.put("schoolId", mStudent.getSchoolId());
        params.put("gradeId", mStudent.getGradeId());
        params.put("classId", mStudent.getClassId());
        // Appending "" turns the Editable into a String; an empty reason is accepted because
        // nothing checks it.
        params.put("content", editText.getText() + "");
        params.put("startTime", mStartTime);
        params.put("endTime", mEndTime);
        // Needs a logged-in teacher; getTeacherEntity() must return an entity for getId() to
        // succeed.
        params.put("teacherId", UserManager.getInstance().getTeacherEntity().getId());
        params.put("userType", "T");

        // Gson writes the mixed-type map as a JSON string body.
        HttpApi.post(UrlSet.POST_TEACHER_SAVE_LEAVE, new Gson().toJson(params), new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                hideWaitDialog();
                super.onSuccess(response);
                // The form is cleared only on "200", but the server message is shown as a toast in
                // both cases.
                if (response.body().getStatus().equals("200")) {
                    clean();
                }
                ToastUtils.showLong(response.body().getMessage());
            }

            @Override
            public void onError(Response<MyResponse> response) {
                hideWaitDialog();
                super.onError(response);
            }
        });
    }

    /**
     * Clears the chosen student, both times, their labels, the student name and card labels, and
     * the reason. saveLeave then rejects a submit until new values are picked.
     */
    public void clean() {
        mStudent = null;
        studentId = "";
        mStartTime = "";
        findTextView(R.id.startTimeTV).setText(mStartTime);
        mEndTime = "";
        findTextView(R.id.endTimeTV).setText(mEndTime);
        findTextView(R.id.studentTV).setText("");
        findTextView(R.id.studentCardTV).setText("");
        editText.setText("");
    }
}
