/*
 * Header view for a student's score history that inflates a fixed layout once and fills it from a
 * StudentEntity on request. updateData looks up the name, room, time and score views on each call
 * and writes the entity's values into them, with the score suffixed by 分.
 */
package com.melmemex.ystjs.ui.main.dorm.headerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.StudentEntity;

public class StuScoreInfoHeaderView extends LinearLayout {

    private View inflate;

    public StuScoreInfoHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public StuScoreInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StuScoreInfoHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public StuScoreInfoHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // The two-argument inflate with a non-null root attaches the layout to this view, so
        // inflate refers to this header itself.
        inflate = LayoutInflater.from(context).inflate(R.layout.view_stu_score_info_header,this);
    }

    /**
     * The entity must be non-null. The time field is filled from getStCardPas.
     */
    public void updateData(StudentEntity entity){
        TextView stuNameTV = inflate.findViewById(R.id.stuNameTV);
        TextView stuRoomTV = inflate.findViewById(R.id.stuRoomTV);
        TextView timeTV = inflate.findViewById(R.id.timeTV);
        TextView score = inflate.findViewById(R.id.stu_scoeTV);
        stuNameTV.setText(entity.getStName());
        stuRoomTV.setText(entity.getRoomName());
        timeTV.setText(entity.getStCardPas());
        score.setText(entity.getPtScore()+"分");
    }
}
