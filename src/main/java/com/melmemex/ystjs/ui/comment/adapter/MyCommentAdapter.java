/*
 * Binds each NoteDetailEntity to an adapter_comment_parent row showing the student name, school
 * year with a term label, the note text, a "修改" button and a coloured "我 发布于" line. Tapping the
 * button passes that row's entity to the registered ClickItemButton. setStatus controls whether
 * the button is shown. Implementing LoadMoreModule lets the base adapter attach paging.
 */
package com.melmemex.ystjs.ui.comment.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.NoteDetailEntity;

import java.util.ArrayList;

/**
 * 我的评语列表  adapter
 **/
public class MyCommentAdapter extends BaseQuickAdapter<NoteDetailEntity, BaseViewHolder> implements LoadMoreModule {

    private ClickItemButton clickItemButton;
    /**
     * When true, convert hides the modify button; rows already on screen change only when they are
     * bound again.
     */
    private Boolean isStatus = false;

    public MyCommentAdapter() {
        super(R.layout.adapter_comment_parent, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder holder, NoteDetailEntity noteDetailEntity) {
        holder.setText(R.id.stNicknameTV, noteDetailEntity.getStudentName());

        // Period "L" is labelled 上学期 and any other value 下学期; getPeriod() must not be null, or
        // equals throws.
        holder.setText(R.id.stEduYearTV, noteDetailEntity.getEduYear() + (noteDetailEntity.getPeriod().equals("L") ? "上学期" : "下学期"));

        holder.setText(R.id.contentTV, noteDetailEntity.getNoteContent());

        holder.setText(R.id.modifyTV, "修改");
        final TextView modifyTV = holder.findView(R.id.modifyTV);
        modifyTV.setVisibility(isStatus?View.GONE:View.VISIBLE);
        // Rows are recycled, so the listener is set again on each bind to capture the entity of
        // the row now shown.
        modifyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void
            onClick(View v) {
                if (clickItemButton != null) {
                    clickItemButton.click(noteDetailEntity);
                }
            }
        });

        // Legacy HTML mode gives "我" one colour and the "发布于" part with the month-day time
        // another.
        holder.setText(R.id.statusTV, Html.fromHtml("<font color='#6699FF'>我</font>  <font color='#8E8E8E'>" + "发布于  " + noteDetailEntity.getFormatMothDayCreateTime() + "</font>", Html.FROM_HTML_MODE_LEGACY));

    }

    public void setStatus(Boolean status) {
        isStatus = status;
    }

    public void setClickItemButton(ClickItemButton clickItemButton) {
        this.clickItemButton = clickItemButton;
    }

    /**
     * The adapter ignores the entity that click returns.
     */
    public interface ClickItemButton {
        NoteDetailEntity click(NoteDetailEntity noteDetailEntity);
    }
}
