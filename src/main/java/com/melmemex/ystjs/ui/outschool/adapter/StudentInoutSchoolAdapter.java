/*
 * Binds each out-of-school record into an adapter_student_inout row. It starts from an empty list
 * that callers fill, and LoadMoreModule brings in the library's load-more support.
 */
package com.melmemex.ystjs.ui.outschool.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.StudentInoutSchoolEntity;

import java.util.ArrayList;

/**
 * Students out of school: who, which class, when they left and when they came back.
 */
public class StudentInoutSchoolAdapter extends BaseQuickAdapter<StudentInoutSchoolEntity, BaseViewHolder> implements LoadMoreModule {

    public StudentInoutSchoolAdapter() {
        super(R.layout.adapter_student_inout, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder holder, StudentInoutSchoolEntity item) {
        holder.setText(R.id.studentNameTV, item.getStudentName());
        // Grade name and class name joined with no separator.
        holder.setText(R.id.classNameTV, item.getGradeName() + item.getClassName());
        holder.setText(R.id.outTimeTV, "出校:" + item.getOutTime());
        // A null return time shows 未返校 in place of a time. The leave time is always shown after
        // "出校:".
        holder.setText(R.id.inTimeTV, item.getInTime() == null ? "未返校" : "返校:" + item.getInTime());
    }
}
