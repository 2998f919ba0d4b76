/*
 * A header block for the class student list that inflates view_myclass_header into itself.
 * MyClassStudent adds it to its adapter and later fills the class name and student count views
 * found inside it.
 */
package com.melmemex.ystjs.ui.myclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.melmemex.ystjs.R;

public class MyClassHeaderView extends FrameLayout implements View.OnClickListener {


    public MyClassHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public MyClassHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyClassHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as the parent attaches the layout's views directly under this
        // FrameLayout, so findViewById on the header finds them.
        LayoutInflater.from(context).inflate(R.layout.view_myclass_header, this);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void setOnChildClickListener(View.OnClickListener listener) {
    }
}
