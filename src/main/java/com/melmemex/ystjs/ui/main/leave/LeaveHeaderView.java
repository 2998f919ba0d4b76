/*
 * Header for the leave list that inflates its own layout into itself and hands taps on its time
 * and student labels to a listener supplied by the caller.
 */
package com.melmemex.ystjs.ui.main.leave;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.utils.ViewHolder;

public class LeaveHeaderView extends LinearLayout implements View.OnClickListener {

    private ViewHolder.Callback mCallback;

    public LeaveHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public LeaveHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LeaveHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated children here, so findViewById in
        // setOnChildClickListener can find them.
        LayoutInflater.from(context).inflate(R.layout.vie_leave_header, this);
    }

    public void setCallBack(ViewHolder.Callback callback) {
        this.mCallback = callback;
    }

    /**
     * LeaveFragment passes itself here, so its onClick handles taps on both labels.
     */
    public void setOnChildClickListener(View.OnClickListener listener) {
        findViewById(R.id.timeTV).setOnClickListener(listener);
        findViewById(R.id.studentTV).setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

}
