/*
 * Renders score rows from AcademicRecord items. There are two item types that share one layout.
 * Type 1 shows a fixed ranking label and the item's scoreRanks in levelTV, and every other type
 * shows the course name, score and level.
 */
package com.melmemex.ystjs.ui.success.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.AcademicRecord;

import java.util.ArrayList;

/**
 * 成绩适配
 */
public class AcademicRecordAdapter extends BaseMultiItemQuickAdapter<AcademicRecord, BaseViewHolder> {

    /**
     * Both types inflate the same layout, so they differ only in which views convert fills and in
     * the colour of the course label.
     */
    public AcademicRecordAdapter() {
        super(new ArrayList<>());
        // 设置条目类型
        addItemType(0, R.layout.adapter_academic_record);
        addItemType(1, R.layout.adapter_academic_record);
    }

    @Override
    protected void convert(BaseViewHolder holder, AcademicRecord item) {
        if (item.getItemType() == 1) {
            holder.setText(R.id.courseTV, "当前班级排名");
            holder.setTextColor(R.id.courseTV, Color.parseColor("#FF222222"));
            holder.setText(R.id.levelTV, item.getScoreRanks());
        } else {
            holder.setText(R.id.courseTV, item.getCourseName());
            holder.setTextColor(R.id.courseTV, Color.parseColor("#ADADAD"));
            holder.setText(R.id.scoreTV, item.getCourseScore());
            holder.setText(R.id.levelTV, item.getCourseLevel());
        }
    }
}
