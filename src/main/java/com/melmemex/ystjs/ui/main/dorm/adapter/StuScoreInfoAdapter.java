/*
 * Lists patrol score records, each row showing its content, report time and a signed, colored
 * score. Type 1 records show as green additions and type 2 as red deductions. Any other type
 * leaves the score view's text and color untouched.
 */
package com.melmemex.ystjs.ui.main.dorm.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.PatrolDetailEntity;

import java.util.ArrayList;

public class StuScoreInfoAdapter extends BaseQuickAdapter<PatrolDetailEntity, BaseViewHolder> {
    public StuScoreInfoAdapter() {
        super(R.layout.adapter_stuscore_info_score, new ArrayList<>());
    }
    @Override
    protected void convert(BaseViewHolder holder, PatrolDetailEntity patrolDetailEntity) {
        holder.setText(R.id.contextTV,patrolDetailEntity.getPatrolContent());
        holder.setText(R.id.timeTV,patrolDetailEntity.getReportTime());
        // For example, a type 1 record with score 2 reads "+2分" in green, while a type 2 record
        // with score 2 reads "-2分" in red.
        if (patrolDetailEntity.getPtType()==1){
            TextView stu_scoeTV = holder.findView(R.id.stu_scoeTV);
            // The null check skips both coloring and text when the row layout has no score view.
            if (stu_scoeTV!=null){
                stu_scoeTV.setTextColor(ContextCompat.getColor(getContext(), R.color.color_49BB86));
                holder.setText(R.id.stu_scoeTV,"+"+patrolDetailEntity.getPtScore()+"分");
            }
        }else  if (patrolDetailEntity.getPtType()==2){
            TextView stu_scoeTV = holder.findView(R.id.stu_scoeTV);
            if (stu_scoeTV!=null) {
                stu_scoeTV.setTextColor(ContextCompat.getColor(getContext(), R.color.color_DC1F1F));
                holder.setText(R.id.stu_scoeTV, "-" + patrolDetailEntity.getPtScore() + "分");
            }
        }
    }
}
