/*
 * Adapter for notes submitted by parents. Each row shows the student, the school year with its
 * term, the note text, a line with the submitter and submit time, and an action button. setStatus
 * decides whether that button shows, and setClickItemButton supplies the handler the button passes
 * its row's NoteDetailEntity to.
 */
package com.melmemex.ystjs.ui.main.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.NoteDetailEntity;

import java.util.ArrayList;

public class CommentAdapter extends BaseQuickAdapter<NoteDetailEntity, BaseViewHolder> implements LoadMoreModule {

    private ClickItemButton clickItemButton;
    /**
     * False by default, so the button shows; true hides it. It is read only in convert, so rows
     * already on screen change only when rebound.
     */
    private Boolean isStatus = false;

    /**
     * The returned entity is not used by this adapter.
     */
    public interface ClickItemButton {
        NoteDetailEntity click(NoteDetailEntity noteDetailEntity);
    }

    public CommentAdapter() {
        super(R.layout.adapter_comment_parent, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, final NoteDetailEntity item) {
        helper.setText(R.id.stNicknameTV,item.getStudentName());
        // Period "L" picks the first term label and any other value the second; the label is
        // appended right after the eduYear text with no space.
        helper.setText(R.id.stEduYearTV,item.getEduYear()+(item.getPeriod().equals("L") ? "上学期" : "下学期"));
        helper.setText(R.id.contentTV,item.getNoteContent());
        helper.setText(R.id.modifyTV,"同意");
        TextView modifyTV = helper.findView(R.id.modifyTV);
        modifyTV.setVisibility(isStatus?View.GONE:View.VISIBLE);
        // The listener captures the row's item, and clickItemButton is read at click time, so a
        // handler set after binding still receives the click.
        modifyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickItemButton != null){
                    clickItemButton.click(item);
                }
            }
        });
        // Submitter name and time become two coloured font spans joined by two spaces;
        // Html.fromHtml with a flags argument needs API 24 or higher.
        helper.setText(R.id.statusTV, Html.fromHtml("<font color='#6699FF'>"+  item.getCreateName() + "</font>" + "  " + "<font color='#8E8E8E'>提交于" + "  " + item.getFormatMothDayCreateTime() + "</font>" , Html.FROM_HTML_MODE_LEGACY));
    }

    public void setStatus(Boolean status) {
        isStatus = status;
    }

    public void setClickItemButton(ClickItemButton clickItemButton) {
        this.clickItemButton = clickItemButton;
    }
}
