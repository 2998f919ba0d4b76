/*
 * Shows a dormitory attendance screen: a header with dormitory, period and student pickers, and
 * three tabs (signed, unsigned, on leave) above a list of SignEntity rows. The isTeacher flag from
 * the launch bundle picks one of two request paths. When it is false, a dormitory list is fetched
 * first and the dormitory endpoint is queried; when it is true, the class endpoint is queried and
 * the leave tab is hidden. Every picker change stores its value in a field and calls
 * onRequestData(true), which rebuilds the query from those fields and caches the returned lists.
 * Tab clicks only swap cached lists into the adapter.
 */
package com.melmemex.ystjs.ui.main.sign;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.melmemex.basemodule.log.KLog;
import com.melmemex.basemodule.utils.Utils;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.DormitoryEntity;
import com.melmemex.ystjs.bean.SchoolInoutEntity;
import com.melmemex.ystjs.bean.SignEntity;
import com.melmemex.ystjs.bean.StudentEntity;
import com.melmemex.ystjs.bean.TeacherClassEntity;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.RefreshRecyclerFragment;
import com.melmemex.ystjs.instance.UserManager;
import com.melmemex.ystjs.ui.main.adapter.SignAdapter;
import com.melmemex.ystjs.ui.view.ChooseStudentFragment;
import com.melmemex.ystjs.utils.eventbus.EventBus;
import com.melmemex.ystjs.utils.eventbus.Subscriber;
import com.melmemex.ystjs.utils.toast.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SignFragment extends RefreshRecyclerFragment<SignAdapter> {


    private SignHeaderView headerView;
    private Context mContext;
    /**
     * Last dormitory list fetched. getAddress adds its sheet items in this list's order, so a
     * sheet position indexes straight into it.
     */
    private List<DormitoryEntity> mDormitoryEntitys;
    /**
     * Sent as dormId. initData sets it to the first dormitory, and getAddress sets it to the
     * picked item's tag.
     */
    private String dormitoryId;
    /**
     * Sent as schoolInoutType. It holds the picked SchoolInoutEntity's timeType as a string.
     */
    private String schoolInout;
    /**
     * Sent as studentId. It stays null until a student arrives through chooseStudent.
     */
    private String studentId;
    private String mEndTime;
    private String mStartTime;
    /**
     * Kept so the student chooser can open with the current student's id.
     */
    private StudentEntity mStudent;

    private List<SchoolInoutEntity> mSchoolInoutEntitys;
    /**
     * Lists from the last successful response, one per tab. onClick swaps them into the adapter
     * and falls back to an empty list when one is null.
     */
    private List<SignEntity> mSchoolSign, mSchoolUnSign,mSchoolLeaveSign;
    /**
     * Fixed per launch by onBundle. It picks the request path, the adapter mode and whether the
     * dormitory row shows.
     */
    private Boolean isTeacher = false;

    /**
     * Starts the host activity with this fragment; the flag travels in the bundle under the key
     * that onBundle reads back.
     */
    public static void show(Context context , Boolean isTeacher) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isTeacher",isTeacher);
        ReflexFragmentActivity.show(context, SignFragment.class, bundle);

    }
    @Override
    protected void onBundle(Bundle bundle) {
        try {
            // A missing key yields false, so the dormitory path is the default.
            isTeacher = bundle.getBoolean("isTeacher",false);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void initData() {
        showWaitDialog();
        // On the false path the first dormitory must be known before the attendance query. So
        // onRequestData runs only inside the dormitory callback, and only for a non-empty list; an
        // empty list leaves the screen without rows.
        if (!isTeacher){
            HttpParams params = new HttpParams();
            params.put("id", UserManager.getInstance().getTeacherEntity().getId());
            HttpApi.get(UrlSet.GET_LIST_DORMITORY_BY_TEACHER_ID, params, new JsonCallback<MyResponse>() {
                @Override
                public void onSuccess(Response<MyResponse> response) {
                    // The dialog is hidden here and shown again by onRequestData, which hides it
                    // when its own request ends.
                    hideWaitDialog();
                    super.onSuccess(response);
                    if (response.body().getStatus().equals("200")) {
                        // The untyped data is written back to JSON so Gson can read it again as a
                        // typed DormitoryEntity list.
                        mDormitoryEntitys = new Gson().fromJson(
                                new Gson().toJson(response.body().getData()), new TypeToken<List<DormitoryEntity>>() {
                                }.getType());
                        if (!Utils.isEmpty(mDormitoryEntitys)) {
                            // Preselects the first dormitory so the first query has a dormId;
                            // getAddress can change it later.
                            dormitoryId = mDormitoryEntitys.get(0).getId();
                            DormitoryEntity entity = mDormitoryEntitys.get(0);
                            findTextView(R.id.addressTV).setText(entity.getName());
                            // mContext is set in initView, so that must have run before this
                            // callback.
                            findTextView(R.id.addressTV).setTextColor(ContextCompat.getColor(mContext, R.color.color_0F0F0F));
                            onRequestData(true);
                        }
                    } else {
                        // A non-200 status shows the server message and makes no attendance query.
                        ToastUtils.showShort(response.body().getMessage());
                    }

                }

                @Override
                public void onError(Response<MyResponse> response) {
                    hideWaitDialog();
                    super.onError(response);

                }
            });
            // Runs as soon as the request is queued, not when it returns. It overrides the
            // visibility that SignHeaderView chose from dormAdminFlag.
            headerView.findViewById(R.id.addressFL).setVisibility(View.VISIBLE);
        }else {
            onRequestData(true);
            headerView.findViewById(R.id.addressFL).setVisibility(View.GONE);
        }

    }

    @Override
    protected SignAdapter getAdapter() {
        // The adapter receives the same isTeacher flag that picks the request path in
        // onRequestData.
        return new SignAdapter(isTeacher);
    }

    @Override
    protected void initView() {

        // The header is built here and used by initData and both response handlers, so initView
        // must run before any of them.
        headerView = new SignHeaderView(mActivity);
        headerView.setOnChildClickListener(this);
        mAdapter.setHeaderView(headerView);
        setTitle("宿舍考勤");
        canBack();
        // pageToken stays 1 because isLoadMore returns false.
        pageToken = 1;
        mContext = getContext();
    }

    @Override
    protected void onRequestData(final boolean isRefresh) {

        showWaitDialog();

        Map<String, Object> map = new HashMap<>();
        map.put("studentId", studentId);
        if (!isTeacher){
            map.put("dormId",dormitoryId);
            // classId and schoolId come from the class entry at index getOption() of the teacher's
            // list, so that index must be valid.
            map.put("classId",UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getClassId());
            map.put("teacherId",UserManager.getInstance().getTeacherEntity().getId());
            map.put("schoolId",UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getSchoolId());
            // schoolInoutType stays null until a period is picked in getSchoolInout.
            map.put("schoolInoutType",schoolInout);
            HttpApi.post(UrlSet.POST_STUDENT_INOUT_DORMITORY, new JSONObject(map) , new JsonCallback<MyResponse>() {
                @Override
                public void onSuccess(Response<MyResponse> response) {
                    if (response.body().getStatus().equals("200")) {
                        // The data object is written back to JSON and read again as a generic map.
                        // Each list value is then re-serialized and parsed into SignEntity.
                        String json = new Gson().toJson(response.body().getData());
                        // This Gson instance parses Date fields of SignEntity with the pattern
                        // HH:mm:ss, and whole counts as whole numbers.
                        Gson gson = new GsonBuilder().setDateFormat("HH:mm:ss").setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
                        Map<String, Object> mapJson = gson.fromJson(json, new TypeToken<Map<String, Object>>() {
                        }.getType());
                        KLog.e(mapJson.get("signedunNum"));
                        KLog.e(mapJson.get("signedNum"));
                        // With LONG_OR_DOUBLE a count sent as 3 parses to Long 3, so the label
                        // reads 已签到(3) and not 已签到(3.0). Each count key must be present, because
                        // toString() is called on it directly.
                        findTextView(R.id.signTV).setText("已签到(" + mapJson.get("signedNum").toString() + ")");
                        findTextView(R.id.unsignTV).setText("未签到(" + mapJson.get("signedunNum").toString() + ")");
                        findTextView(R.id.leaveSignTV).setText("请假(" + mapJson.get("leaveNum").toString() + ")");
                        mSchoolSign = gson.fromJson(new Gson().toJson(mapJson.get("signedList")), new TypeToken<List<SignEntity>>() {
                        }.getType());
                        mSchoolUnSign = gson.fromJson(new Gson().toJson(mapJson.get("signedunList")), new TypeToken<List<SignEntity>>() {
                        }.getType());
                        mSchoolLeaveSign = gson.fromJson(new Gson().toJson(mapJson.get("leaveList")), new TypeToken<List<SignEntity>>() {
                        }.getType());
                        // A refresh always lands on the signed tab, which matches the list set
                        // into the adapter just below.
                        findTextView(R.id.signTV).setSelected(true);
                        findTextView(R.id.signTV).setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                        findTextView(R.id.unsignTV).setSelected(false);
                        findTextView(R.id.unsignTV).setTextColor(ContextCompat.getColor(mActivity, R.color.color_6699FF));
                        findTextView(R.id.leaveSignTV).setSelected(false);
                        findTextView(R.id.leaveSignTV).setTextColor(ContextCompat.getColor(mActivity, R.color.color_6699FF));
                        // Shows the leave tab again, since only the class path hides it.
                        headerView.findViewById(R.id.leaveSignTV).setVisibility(View.VISIBLE);

                        // A missing signedList parses to null, so an empty list stands in to clear
                        // the old rows.
                        if (mSchoolSign != null) {
                            mAdapter.setNewInstance(mSchoolSign);
                        }else {
                            mAdapter.setNewInstance(new ArrayList<>());
                        }
                    }
                    // Runs for any status, so a non-200 response still stops the refresh spinner
                    // and the dialog, with no message shown.
                    endRefreshing();
                    hideWaitDialog();
                }

                @Override
                public void onError(Response<MyResponse> response) {
                    endRefreshing();
                    hideWaitDialog();
                }
            });
        }else {
            // The class path adds the entry's type and signed="yes", and sends no dormitory or
            // teacher id.
            map.put("classId",UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getClassId());
            map.put("type",UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getType());
            map.put("schoolId",UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getSchoolId());
            map.put("schoolInoutType",schoolInout);
            map.put("signed","yes");
            HttpApi.post(UrlSet.POST_STUDENT_INOUT, new JSONObject(map) , new JsonCallback<MyResponse>() {
                @Override
                public void onSuccess(Response<MyResponse> response) {
                    if (response.body().getStatus().equals("200")) {
                        String json = new Gson().toJson(response.body().getData());
                        Gson gson = new GsonBuilder().setDateFormat("HH:mm:ss").setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
                        Map<String, Object> mapJson = gson.fromJson(json, new TypeToken<Map<String, Object>>() {
                        }.getType());
                        KLog.e(mapJson.get("signedunNum"));
                        KLog.e(mapJson.get("signedNum"));
                        KLog.e(mapJson.get("leaveNum"));
                        findTextView(R.id.signTV).setText("已签到(" + mapJson.get("signedNum").toString() + ")");
                        findTextView(R.id.unsignTV).setText("未签到(" + mapJson.get("signedunNum").toString() + ")");
                        // This path reads no leave list, so mSchoolLeaveSign keeps whatever value
                        // it had; its tab is hidden below.
                        mSchoolSign = gson.fromJson(new Gson().toJson(mapJson.get("signedList")), new TypeToken<List<SignEntity>>() {
                        }.getType());
                        mSchoolUnSign = gson.fromJson(new Gson().toJson(mapJson.get("signedunList")), new TypeToken<List<SignEntity>>() {
                        }.getType());
                        headerView.findViewById(R.id.leaveSignTV).setVisibility(View.GONE);
                        // While leaveSignTV is gone, unsignTV gets the sign_right_but_background
                        // drawable.
                        headerView.findViewById(R.id.unsignTV).setBackground(ContextCompat.getDrawable(mActivity,R.drawable.sign_right_but_background));
                        findTextView(R.id.signTV).setSelected(true);
                        findTextView(R.id.signTV).setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                        findTextView(R.id.unsignTV).setSelected(false);
                        findTextView(R.id.unsignTV).setTextColor(ContextCompat.getColor(mActivity, R.color.color_6699FF));
                        findTextView(R.id.leaveSignTV).setSelected(false);
                        findTextView(R.id.leaveSignTV).setTextColor(ContextCompat.getColor(mActivity, R.color.color_6699FF));

                        if (mSchoolSign != null) {
                            mAdapter.setNewInstance(mSchoolSign);
                        }else {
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
        }

    }

    @Override
    public void onClick(View v) {
        // Tabs only switch the adapter's data among the cached lists. The pickers open sheets or
        // the student chooser, and those lead back to onRequestData.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.addressTV:
                getAddress();
                break;
            case R.id.timeTV:
                getSchoolInout();
                break;
            case R.id.signTV:
                // Exactly one tab is selected with white text; the other two return to the 6699FF
                // colour.
                findTextView(R.id.signTV).setSelected(true);
                findTextView(R.id.signTV).setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                findTextView(R.id.unsignTV).setSelected(false);
                findTextView(R.id.unsignTV).setTextColor(ContextCompat.getColor(mActivity, R.color.color_6699FF));
                findTextView(R.id.leaveSignTV).setSelected(false);
                findTextView(R.id.leaveSignTV).setTextColor(ContextCompat.getColor(mActivity, R.color.color_6699FF));
                if (mSchoolSign != null) {
                    mAdapter.setNewInstance(mSchoolSign);
                }else {
                    mAdapter.setNewInstance(new ArrayList<>());
                }
                break;
            case R.id.unsignTV:
                findTextView(R.id.unsignTV).setSelected(true);
                findTextView(R.id.unsignTV).setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                findTextView(R.id.signTV).setSelected(false);
                findTextView(R.id.signTV).setTextColor(ContextCompat.getColor(mActivity, R.color.color_6699FF));
                findTextView(R.id.leaveSignTV).setSelected(false);
                findTextView(R.id.leaveSignTV).setTextColor(ContextCompat.getColor(mActivity, R.color.color_6699FF));
                if (mSchoolUnSign != null) {
                    mAdapter.setNewInstance(mSchoolUnSign);
                }else {
                    mAdapter.setNewInstance(new ArrayList<>());
                }
                break;
            case R.id.leaveSignTV:
                findTextView(R.id.leaveSignTV).setSelected(true);
                findTextView(R.id.leaveSignTV).setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                findTextView(R.id.unsignTV).setSelected(false);
                findTextView(R.id.unsignTV).setTextColor(ContextCompat.getColor(mActivity, R.color.color_6699FF));
                findTextView(R.id.signTV).setSelected(false);
                findTextView(R.id.signTV).setTextColor(ContextCompat.getColor(mActivity, R.color.color_6699FF));
                if (mSchoolLeaveSign != null) {
                    mAdapter.setNewInstance(mSchoolLeaveSign);
                }else {
                    mAdapter.setNewInstance(new ArrayList<>());
                }
                break;


            case R.id.studentTV:
                // Opens the chooser with the current student's id, or with null when no student
                // has been chosen; the pick comes back through chooseStudent.
                if (mStudent == null) {
                    //选择学生
                    ChooseStudentFragment.show(mActivity, null);
                } else {
                    ChooseStudentFragment.show(mActivity, mStudent.getId());
                }


                break;

        }
    }

    //选择学生
    @Subscriber(tag = "CodeChooseStudent")
    public void chooseStudent(StudentEntity student) {
        // This runs on event tag CodeChooseStudent, which reaches this fragment because
        // isRegisterEvenBus returns true. The new id feeds studentId in the query that follows.
        mStudent = student;
        studentId = student.getId();
        findTextView(R.id.studentTV).setText(student.getStName());
        onRequestData(true);
    }

    /**
     * Fetches the teacher's dormitories on every open instead of reusing the list from initData,
     * then shows one sheet item per dormitory with its id as tag. An empty list shows no sheet; a
     * non-200 status shows the server message instead.
     */
    private void getAddress() {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(mActivity)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        // The tag is the dormitory id. position indexes mDormitoryEntitys, which
                        // was refilled in the same order the items were added.
                        dormitoryId = tag;
                        DormitoryEntity entity = mDormitoryEntitys.get(position);
                        findTextView(R.id.addressTV).setText(entity.getName());
                        findTextView(R.id.addressTV).setTextColor(ContextCompat.getColor(mActivity, R.color.color_0F0F0F));
                        dialog.dismiss();
                        onRequestData(true);
                    }
                });

        showWaitDialog();
        HttpParams params = new HttpParams();
        params.put("id", UserManager.getInstance().getTeacherEntity().getId());
        HttpApi.get(UrlSet.GET_LIST_DORMITORY_BY_TEACHER_ID, params, new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                hideWaitDialog();
                super.onSuccess(response);
                if (response.body().getStatus().equals("200")) {
                    mDormitoryEntitys = new Gson().fromJson(
                            new Gson().toJson(response.body().getData()), new TypeToken<List<DormitoryEntity>>() {
                            }.getType());
                    if (!Utils.isEmpty(mDormitoryEntitys)) {
                        for (DormitoryEntity entity : mDormitoryEntitys) {
                            builder.addItem(entity.getName(), entity.getId());
                        }
                        // A new builder is made on each call, so items from earlier opens do not
                        // pile up.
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

    /**
     * Follows the same pattern for the attendance periods of the selected class entry's school;
     * each item's tag is the period's timeType as a string.
     */
    private void getSchoolInout() {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(mActivity)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        // The tag becomes schoolInout and is sent as schoolInoutType on the
                        // refresh below.
                        schoolInout = tag;
                        SchoolInoutEntity entity = mSchoolInoutEntitys.get(position);
                        findTextView(R.id.timeTV).setText(entity.getName());
                        findTextView(R.id.timeTV).setTextColor(ContextCompat.getColor(mContext, R.color.color_0F0F0F));
                        dialog.dismiss();
                        onRequestData(true);
                    }
                });

        showWaitDialog();
        HttpParams params = new HttpParams();
        params.put("schoolId",UserManager.getInstance().getTeacherEntity().getList().get(UserManager.getInstance().getOption()).getSchoolId());
        HttpApi.get(UrlSet.GET_ATTENDANCE, params, new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                hideWaitDialog();
                super.onSuccess(response);
                if (response.body().getStatus().equals("200")) {
                    mSchoolInoutEntitys = new Gson().fromJson(
                            new Gson().toJson(response.body().getData()), new TypeToken<List<SchoolInoutEntity>>() {
                            }.getType());
                    if (!Utils.isEmpty(mSchoolInoutEntitys)) {
                        for (SchoolInoutEntity entity : mSchoolInoutEntitys) {
                            // timeType is dereferenced with toString(), so every returned period
                            // must carry one.
                            builder.addItem(entity.getName(), entity.getTimeType().toString());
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
    protected boolean isLoadMore() {
        // Returning false keeps the list to a single page that each refresh replaces.
        return false;
    }

    @Override
    protected boolean isRegisterEvenBus() {
        // Without this registration chooseStudent would never be called.
        return true;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Posts "leave0" under tag "mainDot" each time the screen resumes, for any subscriber on
        // that tag.
        EventBus.getDefault().post("leave0","mainDot");
    }

}
