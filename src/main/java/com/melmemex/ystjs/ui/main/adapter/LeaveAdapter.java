/*
 * Adapter for student leave requests. Each row shows the student name, apply time, start, end and
 * reason; the rest depends on whether an OnClickAB handler was given and on the request status.
 * With no handler the action area and refusal block are hidden, giving a read-only list. With a
 * handler, status "N" shows two buttons that report agree or refuse for the row, "Y" shows only a
 * static approved label on updateA, "R" shows only a static refused label on updateB plus the
 * refusal reason, and any other status hides both areas.
 */
package com.melmemex.ystjs.ui.main.adapter;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melmemex.basemodule.utils.Utils;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.StudentLeaveEntity;

import java.util.ArrayList;

public class LeaveAdapter extends BaseQuickAdapter<StudentLeaveEntity, BaseViewHolder> implements LoadMoreModule {

    /**
     * May be null; null puts every row into the read-only layout.
     */
    private OnClickAB onClickAB;

    public interface OnClickAB {
        void agree(StudentLeaveEntity leaveEntity);

        void refuse(StudentLeaveEntity leaveEntity);
    }

    public LeaveAdapter(OnClickAB onClickAB) {
        super(R.layout.adapter_leave, new ArrayList<>());
        this.onClickAB = onClickAB;
    }

    @Override
    protected void convert(BaseViewHolder helper, final StudentLeaveEntity item) {
        helper.setText(R.id.nicknameTV, item.getStudentName());
        helper.setText(R.id.applyTimeTV, item.getFormatDayCreateTime());
        helper.setText(R.id.startTimeTV, item.getFormatDStartTTime());
        helper.setText(R.id.endTimeTV, item.getFormatDEndTTime());
        helper.setText(R.id.reasonsTV, item.getContent());

        // Views are recycled, so the branches below set backgrounds, margins, listeners, colours
        // and visibility explicitly instead of trusting layout defaults; a new branch must do the
        // same for anything the others change.
        if (onClickAB == null) {
            helper.getView(R.id.updateRL).setVisibility(View.GONE);
            helper.getView(R.id.breasonsLL).setVisibility(View.GONE);
        } else {
            if (item.getStatus().equals("N")) {
                helper.setText(R.id.parentNameAndCreate, Html.fromHtml("<font color='#99B3FF'>" + item.getParentName() + "</font>" + "  " + "<font color='#8E8E8E'>提交与" + "  " + item.getSubmitTime() + "</font>", Html.FROM_HTML_MODE_LEGACY));
                helper.getView(R.id.updateRL).setVisibility(View.VISIBLE);
                // Backgrounds are applied again because the "Y" and "R" branches replace them with
                // a transparent colour on views that may be reused here.
                helper.getView(R.id.updateB).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_leave_but_b));
                helper.getView(R.id.updateA).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_leave_but_a));
                helper.getView(R.id.updateB).setVisibility(View.VISIBLE);
                helper.getView(R.id.updateA).setVisibility(View.VISIBLE);
                helper.setText(R.id.updateA, "同意");
                helper.setText(R.id.updateB, "拒绝");
                helper.getView(R.id.breasonsLL).setVisibility(View.GONE);

                // The 60dp right margin is set again on each bind because the "R" branch sets it
                // to 0 when updateA is hidden.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) helper.getView(R.id.updateB).getLayoutParams();
                params.rightMargin = Utils.dip2px(getContext(), 60);
                helper.getView(R.id.updateB).setLayoutParams(params);
                // White text is restored because the "Y" branch colours updateA with color_49BB86.
                helper.setTextColor(R.id.updateA, ContextCompat.getColor(getContext(), R.color.white));
                // Each button reports the item bound to this row: updateA calls agree and updateB
                // calls refuse.
                helper.getView(R.id.updateA).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onClickAB != null) {
                            onClickAB.agree(item);
                        }
                    }
                });
                helper.getView(R.id.updateB).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onClickAB != null) {
                            onClickAB.refuse(item);
                        }
                    }
                });
            } else if (item.getStatus().equals("Y")) {
                helper.setText(R.id.parentNameAndCreate, Html.fromHtml("<font color='#99B3FF'>" + item.getParentName() + "</font>" + "  " + "<font color='#8E8E8E'>提交与" + "  " + item.getSubmitTime() + "</font>", Html.FROM_HTML_MODE_LEGACY));
                helper.getView(R.id.updateRL).setVisibility(View.VISIBLE);
                helper.getView(R.id.updateB).setVisibility(View.GONE);
                helper.getView(R.id.updateA).setVisibility(View.VISIBLE);
                // The listener is removed so the approved label cannot call agree on a view reused
                // from an "N" row; the transparent background makes it read as plain text.
                helper.getView(R.id.updateA).setOnClickListener(null);
                helper.getView(R.id.updateA).setBackgroundColor(Color.parseColor("#00000000"));
                helper.setTextColor(R.id.updateA, ContextCompat.getColor(getContext(), R.color.color_49BB86));
                helper.setText(R.id.updateA, "已同意");
                helper.getView(R.id.breasonsLL).setVisibility(View.GONE);
            } else if (item.getStatus().equals("R")) {
                helper.setText(R.id.parentNameAndCreate, Html.fromHtml("<font color='#99B3FF'>" + item.getParentName() + "</font>" + "  " + "<font color='#8E8E8E'>提交与" + "  " + item.getSubmitTime() + "</font>", Html.FROM_HTML_MODE_LEGACY));
                helper.getView(R.id.updateRL).setVisibility(View.VISIBLE);
                helper.getView(R.id.updateA).setVisibility(View.GONE);
                helper.setText(R.id.updateB, "已拒绝");
                helper.getView(R.id.updateB).setVisibility(View.VISIBLE);
                // As in the "Y" branch, the refused label loses its listener and background so a
                // reused "N" view cannot call refuse.
                helper.getView(R.id.updateB).setOnClickListener(null);
                helper.getView(R.id.updateB).setBackgroundColor(Color.parseColor("#00000000"));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) helper.getView(R.id.updateB).getLayoutParams();
                params.rightMargin = 0;
                helper.getView(R.id.updateB).setLayoutParams(params);
                // Only this status shows the refusal block, filled from getReason.
                helper.getView(R.id.breasonsLL).setVisibility(View.VISIBLE);
                helper.setText(R.id.breasonsTV, item.getReason());
            } else {

                // For any other status both the action area and the refusal block are hidden,
                // leaving only the common fields.
                helper.getView(R.id.breasonsLL).setVisibility(View.GONE);
                helper.getView(R.id.updateRL).setVisibility(View.GONE);
            }
        }
    }
}
