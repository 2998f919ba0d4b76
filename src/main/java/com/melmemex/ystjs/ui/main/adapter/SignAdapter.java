/*
 * Binds each SignEntity row to the adapter_sign layout. The sign-in time and temperature block
 * shows only when a create time exists, and the leave block only when a start time exists. The
 * isTeacher flag, fixed at construction, picks which of two student-detail blocks is shown. Rows
 * are recycled, so each branch sets visibility both ways rather than relying on the previous state
 * of the view.
 */
package com.melmemex.ystjs.ui.main.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.SignEntity;

import java.util.ArrayList;

public class SignAdapter extends BaseQuickAdapter<SignEntity, BaseViewHolder> {

    /**
     * Fixed by the constructor. When false, rows show room plus name and grade plus class in
     * stu_DOMLL. When true, rows show name and idcard in stu_classLL.
     */
    private Boolean isTeacher = false;

    public SignAdapter(Boolean isTeacher) {
        // The list starts empty, and rows are supplied later through the base adapter's data
        // methods.
        super(R.layout.adapter_sign, new ArrayList<>());
        this.isTeacher = isTeacher;
    }

    /**
     * Runs for every bound row and goes through three independent sections in order: sign time and
     * temperature, leave period, then the layout chosen by isTeacher.
     */
    @Override
    protected void convert(BaseViewHolder viewHolder, SignEntity item) {
        if (item.getCreateTime() != null) {
            viewHolder.getView(R.id.sign_timeLL).setVisibility(View.VISIBLE);
            // The border and green text are reapplied on every bind, so a recycled view always
            // ends up with the same sign-time styling.
            viewHolder.getView(R.id.sign_timeLL).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.sign_item_border));
            ((TextView)viewHolder.getView(R.id.sign_time)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_49BB86));
            viewHolder.getView(R.id.dom_stu_temp).setVisibility(View.VISIBLE);
            // The formatted create time gets the suffix 签到, so a formatted time T is displayed as
            // "T签到".
            viewHolder.setText(R.id.sign_time, item.getFormatCreateTime() + "签到");
            TextView body = viewHolder.getView(R.id.dom_stu_temp);
            if (item.getBody() != null){
                // An isError of "Y" gives the temp_heigh icon with red text, and "N" gives temp_ok
                // with green text.
                if (item.getIsError().equals("Y")){
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.temp_heigh);
                    // setCompoundDrawables draws with the drawable's existing bounds, so the
                    // bounds are set to its minimum size first; without this the icon would draw
                    // at zero size.
                    drawable.setBounds(0 , 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    body.setCompoundDrawables(drawable, null, null, null);
                    body.setTextColor(ContextCompat.getColor(getContext(), R.color.color_DC1F1F));
                }else if (item.getIsError().equals("N")){
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.temp_ok);
                    drawable.setBounds(0 , 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    body.setCompoundDrawables(drawable, null, null, null);
                    body.setTextColor(ContextCompat.getColor(getContext(), R.color.color_49BB86));
                }
                // The reading gets a degree suffix, so a body of "36.5" shows as "36.5℃".
                body.setText(item.getBody() + "℃");
            }else {
                // With no reading, a grey temp_null icon and "--" replace whatever a recycled row
                // showed before.
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.temp_null);
                drawable.setBounds(0 , 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                body.setCompoundDrawables(drawable, null, null, null);
                body.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9A9A9A));
                body.setText("--");
            }
        } else {
            // Without a create time, both the sign-time block and the temperature are hidden.
            viewHolder.getView(R.id.sign_timeLL).setVisibility(View.GONE);
            viewHolder.getView(R.id.dom_stu_temp).setVisibility(View.GONE);
        }

        // A non-null start time switches the row to the leave layout. This shows stuLeaveLL and
        // the class name and hides stuTempAndClassNameLL; the else branch reverses all three.
        if (item.getStartTime() != null){
            viewHolder.getView(R.id.stuLeaveLL).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.stuClassNameTv).setVisibility(View.VISIBLE);
            // Grade and class names are joined with no separator.
            viewHolder.setText(R.id.stuClassNameTv, item.getGradeName() + item.getClassName());
            viewHolder.setText(R.id.stuStaTimeTv, "开始时间:" + item.getStartTime());
            viewHolder.setText(R.id.stuEndTimeTv, "结束时间:" + item.getEndTime());
            viewHolder.getView(R.id.stuTempAndClassNameLL).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.stuLeaveLL).setVisibility(View.GONE);
            viewHolder.getView(R.id.stuTempAndClassNameLL).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.stuClassNameTv).setVisibility(View.GONE);
        }

        // The same dom_stu_dom_room view is filled in both branches: room, a space, then name when
        // false, and the name alone when true.
        if (!isTeacher){
            viewHolder.getView(R.id.stu_classLL).setVisibility(View.GONE);
            viewHolder.getView(R.id.stu_DOMLL).setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.dom_stu_dom_room, item.getRoomName() + " " + item.getStudentName());
            viewHolder.setText(R.id.dom_stu_class, item.getGradeName() + item.getClassName());
        } else {
            viewHolder.setText(R.id.dom_stu_dom_room, item.getStudentName());
            viewHolder.getView(R.id.stu_classLL).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.stu_DOMLL).setVisibility(View.GONE);
            viewHolder.setText(R.id.stu_name, item.getStudentName());
            viewHolder.setText(R.id.stu_crad, item.getIdcard());
        }
    }
}
