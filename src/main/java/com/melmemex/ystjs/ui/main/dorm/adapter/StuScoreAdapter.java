/*
 * Shows one row per student with the name, card text, score followed by 分, and room name in
 * parentheses. A button in each row passes that row's student to the callback given at
 * construction. When that callback is null, the button does nothing.
 */
package com.melmemex.ystjs.ui.main.dorm.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.StudentEntity;

import java.util.ArrayList;

public class StuScoreAdapter extends BaseQuickAdapter<StudentEntity, BaseViewHolder> {
    private  OnClickItemInfo onClickItemInfo;

    public StuScoreAdapter(OnClickItemInfo onClickItemInfo) {
        super(R.layout.adapter_stuscore_student, new ArrayList<>());
        this.onClickItemInfo=onClickItemInfo;
    }

    @Override
    protected void convert(BaseViewHolder holder, StudentEntity studentEntity) {
        holder.setText(R.id.studentNameTV,studentEntity.getStName());
        holder.setText(R.id.studentCardTV,studentEntity.getStCardPas());
        holder.setText(R.id.stu_scoeTV,studentEntity.getPtScore()+"分");
        holder.setText(R.id.roomNameTV,"("+studentEntity.getRoomName()+")");
        // The listener is set again on every bind, so a recycled row always reports the student it
        // currently shows rather than an earlier one.
        holder.findView(R.id.stu_scoeBUT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemInfo!=null){
                    onClickItemInfo.info(studentEntity);
                }
            }
        });
    }
    public interface OnClickItemInfo{
        void info(StudentEntity studentEntity);
    }
}
