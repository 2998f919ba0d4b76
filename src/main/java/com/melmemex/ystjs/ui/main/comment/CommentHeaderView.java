/*
 * Inflates view_comment_header into itself from every constructor, so the header's child views are
 * reachable through this view's findViewById. setOnChildClickListener routes taps on eduYearTV and
 * studentTV to one outside listener; the fragment passes itself.
 */
package com.melmemex.ystjs.ui.main.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.utils.ViewHolder;

/**
 * desc   : 家长评语头部
 */

public class CommentHeaderView extends LinearLayout implements View.OnClickListener {
    private ViewHolder.Callback mCallback;

    public CommentHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public CommentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated children directly to this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_comment_header, this);
    }

    public void setCallBack(ViewHolder.Callback callback) {
        mCallback = callback;
    }


    /**
     * This must run after construction, since it looks the children up; each call replaces the
     * listener on both views.
     */
    public void setOnChildClickListener(OnClickListener listener) {
        findViewById(R.id.eduYearTV).setOnClickListener(listener);
        findViewById(R.id.studentTV).setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
