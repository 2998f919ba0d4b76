/*
 * Header for the published comment list, inflating a layout that holds the year and student
 * pickers. The owner passes a click listener that receives both pickers' clicks.
 */
package com.melmemex.ystjs.ui.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.utils.ViewHolder;

/**
 * 描述 :我的评语 HeaderView
 */
public class MyCommentHeaderView extends LinearLayout implements View.OnClickListener {


    /**
     * Stored by setCallBack. No code shown here reads it.
     */
    private ViewHolder.Callback mCallback;

    public MyCommentHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public MyCommentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyCommentHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as the root adds the layout's views as direct children, so the
        // lookups below can find the two pickers.
        LayoutInflater.from(context).inflate(R.layout.view_comment_header, this);

    }


    public void setCallBack(ViewHolder.Callback callback) {
        mCallback = callback;
    }

    /**
     * Works from any constructor, since each inflates first. A null listener clears both click
     * handlers.
     */
    public void setOnChildClickListener(OnClickListener listener) {
        findViewById(R.id.eduYearTV).setOnClickListener(listener);
        findViewById(R.id.studentTV).setOnClickListener(listener);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
        }
    }
}
