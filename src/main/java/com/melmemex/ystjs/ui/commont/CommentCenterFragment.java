/*
 * Shows the comments recorded for one student in a chosen school year and term. show() puts the
 * student in a bundle and opens this fragment in ReflexFragmentActivity, and onBundle reads it
 * back. initData sets the current calendar year with term "L" before the first request. Choosing a
 * year and term in EduYearDialog overwrites the shared schoolYear and schoolPeriod fields,
 * relabels the header and requests again. onRequestData posts studentId, year and period, then
 * fills the header and list or shows the empty image.
 */
package com.melmemex.ystjs.ui.commont;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.NoteEntity;
import com.melmemex.ystjs.bean.StudentEntity;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.common.activity.ReflexFragmentActivity;
import com.melmemex.ystjs.common.fragment.ViewHolderFragment;
import com.melmemex.ystjs.ui.commont.adapter.CommentCenterAdapter;
import com.melmemex.ystjs.ui.main.comment.dialog.EduYearDialog;
import com.melmemex.ystjs.utils.toast.ToastUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 评语中心
 **/
public class CommentCenterFragment extends ViewHolderFragment {

    /**
     * The key "student" must match the one onBundle reads.
     */
    public static void show(Context context, StudentEntity studentEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("student", studentEntity);
        ReflexFragmentActivity.show(context, CommentCenterFragment.class, bundle);
    }

    private StudentEntity mStudent;
    private String schoolYear;
    private String schoolPeriod;
    private RecyclerView mRecyclerView;
    private CommentCenterAdapter mAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_comment_list;
    }

    @Override
    protected void onBundle(Bundle bundle) {
        // On a failed read mStudent stays null, and onRequestData calls mStudent.getId(), so this
        // screen must be opened through show().
        try {
            mStudent = (StudentEntity) bundle.getSerializable("student");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("评语");
        canBack();

        mRecyclerView = findView(R.id.recyclerView);
        mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new CommentCenterAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // Routes taps on the year selector to onClick.
        addOnClickById(R.id.eduYearV);
    }

    @Override
    protected void initData() {
        // A calendar year Y becomes the string "Y学年", which is sent as the year parameter.
        this.schoolYear = String.format("%s学年", Calendar.getInstance().get(Calendar.YEAR));
        // The term starts as "L", which the header labels 上学期.
        this.schoolPeriod = "L";

        onRequestData();
    }

    @Override
    public void onClick(View view) {
        int resid = view.getId();
        if (resid == R.id.eduYearV) {
            EduYearDialog.newInstantiate(getChildFragmentManager())
                    .setCheckItem(this.schoolYear, this.schoolPeriod)
                    .setOnEduYearListener((schoolYear, schoolPeriod) -> {
                        this.schoolYear = schoolYear;
                        this.schoolPeriod = schoolPeriod;

                        // "L".endsWith(period) is true for "L" and also for an empty period, so
                        // both are labelled 上学期; any other value gives 下学期.
                        findTextView(R.id.eduYearTV).setText(String.format("%s %s", this.schoolYear, "L".endsWith(this.schoolPeriod) ? "上学期" : "下学期"));

                        onRequestData();
                    }).show();
        }
    }

    /**
     * Both the success and error callbacks close the wait dialog opened here.
     */
    protected void onRequestData() {
        showWaitDialog();
        Map<String,String> map = new HashMap<>();
        map.put("studentId",mStudent.getId());
        map.put("year",schoolYear);
        map.put("period",schoolPeriod);

        // JSONObject(map) turns the three string parameters into the request body.
        HttpApi.post(UrlSet.POST_TEACHER_NOTES, new JSONObject(map), new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(Response<MyResponse> response) {
                hideWaitDialog();
                super.onSuccess(response);
                // Only status "200" is parsed. Otherwise the server message is shown as a toast
                // and the screen keeps its earlier content.
                if(response.body().getStatus().equals("200")) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                    // The data is written back to JSON and parsed as NoteEntity. This gives the
                    // payload that shape, with dates read in the yyyy-MM-dd HH:mm:ss pattern.
                    NoteEntity noteEntity = gson.fromJson(gson.toJson(response.body().getData()), new TypeToken<NoteEntity>() {
                    }.getType());
                    // A null id means no note exists for this year and term. The adapter then
                    // keeps its earlier items, but they are hidden with commentAll while the empty
                    // image shows.
                    if (noteEntity.getId() != null) {
                        mHolder.setText(R.id.stNicknameTV, noteEntity.getStudentName());
                        mHolder.setText(R.id.stEduYearTV, String.format("%s%s", noteEntity.getEduYear(), noteEntity.getPeriodName()));

                        // setNewInstance swaps in the entity's detail list as the adapter's data.
                        mAdapter.setNewInstance(noteEntity.getDetailEntities());
                        findImageView(R.id.nullImg).setVisibility(View.GONE);
                        findView(R.id.commentAll).setVisibility(View.VISIBLE);
                    } else {
                        findImageView(R.id.nullImg).setVisibility(View.VISIBLE);
                        findView(R.id.commentAll).setVisibility(View.GONE);
                    }
                }else {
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
}
