/*
 * Read-only student record screen. show packs the student id into a bundle and opens this fragment
 * inside ReflexFragmentActivity. onBundle stores that id, initView looks up the text fields, and
 * initData starts the request. The request sends mStudentId, so onBundle must have run before
 * initData. On success the response fills the fields and adds one row per parent; a wait dialog
 * covers the request and is hidden on success or error.
 */
package com.melmemex.ystjs.ui.StudentInfo;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.StudentEntity;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.ViewHolderFragment;

public class StudentArchivesFragment extends ViewHolderFragment {

    private RadioGroup typeRG;
    private EditText usernameET;
    private TextView sexTV;
    private TextView categoryTV;
    private RadioButton typeAtSchoolRB;
    private RadioButton typeNoAtSchoolRB;
    private StudentEntity mStudentDetails;
    private String mStudentId;

    /**
     * Entry point for other screens; the id travels under the key "studentId", which onBundle
     * reads back.
     */
    public static void show(Context context, String studentId) {
        Bundle data = new Bundle();
        data.putSerializable("studentId", studentId);
        ReflexFragmentActivity.show(context, StudentArchivesFragment.class, data);
    }

    @Override
    protected void onBundle(Bundle bundle) {
        try{
            // A missing id becomes the empty string, which is then sent as the id parameter.
            mStudentId = bundle.getString("studentId", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("学生信息");
        canBack();
        usernameET = findView(R.id.usernameET);
        sexTV = findView(R.id.sexTV);
        categoryTV = findView(R.id.categoryTV);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_student_archives;
    }

    @Override
    protected void initData() {
        onRequestData();
    }

    private void onRequestData() {
        showWaitDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.put("id", mStudentId);
        HttpApi.get(UrlSet.GET_STUDENT_SEARCH_BY_ID, httpParams, new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                hideWaitDialog();
                // Round-trips the untyped data through JSON so Gson can bind it into
                // StudentEntity.
                mStudentDetails = new Gson().fromJson(new Gson().toJson(
                        response.body().getData()), new TypeToken<StudentEntity>() {
                }.getType());

                usernameET.setText(mStudentDetails.getStName());
                // Only a sex code of 1 gives the first label; 0, any other code or null gives the
                // second.
                sexTV.setText(mStudentDetails.getStSex() != null && mStudentDetails.getStSex() == 1 ? "男" : "女");
                findTextView(R.id.idCardTV).setText(mStudentDetails.getStCard());
                findTextView(R.id.studentCodeTV).setText(mStudentDetails.getStSno());
                findTextView(R.id.schoolTV).setText(mStudentDetails.getSchoolName());
                // Grade and class names are joined with no separator between them.
                findTextView(R.id.classTV).setText(String.format("%s%s", mStudentDetails.getGradeName(), mStudentDetails.getClassName()));
                findTextView(R.id.categoryTV).setText(mStudentDetails.getStTypeName());

                // One StudentArchivesItem per parent is appended to the allData container, after
                // whatever it already holds.
                for (int i = 0; i < mStudentDetails.getParents().size(); i++) {
                    LinearLayout linearLayout = findView(R.id.allData);
                    StudentArchivesItem studentArchivesItem = new StudentArchivesItem(mActivity, mStudentDetails.getParents().get(i));
                    linearLayout.addView(studentArchivesItem);
                }

                // The base callback runs only after every field and parent row is filled.
                super.onSuccess(response);
            }

            @Override
            public void onError(Response<MyResponse> response) {
                // Hidden before the base error handling, so the dialog does not stay up after a
                // failed request.
                hideWaitDialog();
                super.onError(response);
            }
        });
    }
}
