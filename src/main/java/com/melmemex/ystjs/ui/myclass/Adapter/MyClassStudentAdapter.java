/*
 * Binds students to rows that show their name and card fields, with three tappable areas. Each
 * area hands the row's StudentEntity to a single ClickItemButton listener set from outside, here
 * by MyClassStudent.
 */
package com.melmemex.ystjs.ui.myclass.Adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.StudentEntity;

import java.util.ArrayList;

public class MyClassStudentAdapter extends BaseQuickAdapter<StudentEntity, BaseViewHolder> {


    public MyClassStudentAdapter() {
        super(R.layout.adapter_myclass_student, new ArrayList<StudentEntity>());
    }

    @Override
    protected void convert(final BaseViewHolder holder, final StudentEntity item) {
        holder.setText(R.id.studentNameTV, item.getStName());
        holder.setText(R.id.studentCardTV, item.getStCard());
        // Listeners are set again on every bind, so a recycled row always reports the student it
        // currently shows and not one it showed earlier.
        holder.findView(R.id.studentCommentLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setClickItemButton has been called, and also if the
                // listener was set to null.
                if (clickItemButton != null) {
                    clickItemButton.clickComment(item);
                }
            }
        });
        holder.findView(R.id.studentInfoLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickItemButton != null) {
                    clickItemButton.clickInfo(item);
                }
            }
        });
        holder.findView(R.id.studentSuccessLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickItemButton != null) {
                    clickItemButton.clickSuccess(item);
                }
            }
        });
    }


    /**
     * Only one listener is held. A later setClickItemButton call replaces the earlier one for all
     * rows, including rows already bound, because the click handlers read this field when tapped.
     */
    private ClickItemButton clickItemButton;

    public void setClickItemButton(ClickItemButton clickItemButton) {
        this.clickItemButton = clickItemButton;
    }


    public interface ClickItemButton {
        // 联系家长
        void clickComment(StudentEntity entity);

        // 学生档案
        void clickInfo(StudentEntity entity);

        // 成长记录
        void clickSuccess(StudentEntity entity);
    }
}
