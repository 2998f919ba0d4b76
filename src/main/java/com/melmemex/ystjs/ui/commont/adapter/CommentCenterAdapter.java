/*
 * Renders each note detail in an adapter_comment_center row. Teacher ("T") and parent ("P") notes
 * also show the author name, an "评价于" time and a name colour that tells the two apart. The type is
 * compared case-insensitively.
 */
package com.melmemex.ystjs.ui.commont.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.NoteDetailEntity;

import java.util.ArrayList;

/**
 * 评语中心列表 adapter
 **/
public class CommentCenterAdapter extends BaseQuickAdapter<NoteDetailEntity, BaseViewHolder> {

    public CommentCenterAdapter() {
        super(R.layout.adapter_comment_center, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder holder, NoteDetailEntity noteDetailEntity) {
        // The position is read at bind time, so only the first row hides its separator line.
        holder.getView(R.id.lineView).setVisibility(holder.getAdapterPosition() == 0 ? View.GONE : View.VISIBLE);

        holder.setText(R.id.contentTV, noteDetailEntity.getNoteContent());
        // getNoteType() must not be null. A type other than T or P leaves the name, date and
        // colour as they were, so a recycled row shows the values of an earlier item.
        if ("T".equals(noteDetailEntity.getNoteType().toUpperCase())) {   //老师评语
            holder.setText(R.id.nicknameTV, noteDetailEntity.getCreateName());   //老师
            holder.setText(R.id.dateTV, String.format("评价于%s", noteDetailEntity.getFormatMothDayCreateTime()));
            holder.setTextColor(R.id.nicknameTV, Color.parseColor("#3D74FF"));
        } else if ("P".equals(noteDetailEntity.getNoteType().toUpperCase())) {      //家长评语
            holder.setText(R.id.nicknameTV, noteDetailEntity.getCreateName());   //家长
            holder.setText(R.id.dateTV, String.format("评价于%s", noteDetailEntity.getFormatMothDayCreateTime()));
            holder.setTextColor(R.id.nicknameTV, Color.parseColor("#FC7A7A"));
        }
    }
}
