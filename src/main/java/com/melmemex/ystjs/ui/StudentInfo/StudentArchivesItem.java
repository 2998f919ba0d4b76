/*
 * One row of a student's record showing a parent: the relation as the title, and the name plus
 * mobile as the content. Only the constructor that takes a ParentEntity inflates and fills the
 * row; the others leave it empty.
 */
package com.melmemex.ystjs.ui.StudentInfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.ParentEntity;

public class StudentArchivesItem extends LinearLayout {

    public StudentArchivesItem(Context context) {
        super(context);
    }

    public StudentArchivesItem(Context context, ParentEntity parentEntity) {
        super(context);
        initView(context, parentEntity);
    }

    public StudentArchivesItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudentArchivesItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StudentArchivesItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initView(Context context, ParentEntity parentEntity) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's views into this LinearLayout, so the
        // lookups below search them.
        View view = layoutInflater.inflate(R.layout.adapter_studnt_archives, this);

        TextView title = view.findViewById(R.id.title);
        title.setText(parentEntity.getRelation());
        TextView content = view.findViewById(R.id.content);
        // Name and mobile are joined by two spaces; e.g. "A" and "123" give "A  123".
        content.setText(parentEntity.getName()+"  "+parentEntity.getMobile());
    }
}
