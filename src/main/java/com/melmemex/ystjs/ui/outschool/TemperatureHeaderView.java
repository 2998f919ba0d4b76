/*
 * A list header that inflates the temperature layout into itself. It lets a caller attach one
 * click listener to its date row, so the host fragment handles the date taps.
 */
package com.melmemex.ystjs.ui.outschool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.utils.ViewHolder;

public class TemperatureHeaderView extends LinearLayout implements View.OnClickListener {


    ViewHolder.Callback mCallback;

    /**
     * All three constructors inflate the same layout, so the view has the same children whether it
     * is built in code or from XML.
     */
    public TemperatureHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public TemperatureHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TemperatureHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context context){
        // Passing this as the root attaches the inflated children directly to this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.fragment_temperature, this);
    }

    public void setCallBack(ViewHolder.Callback callBack){
        mCallback=callBack;
    }

    public void setOnChildClickListener(OnClickListener onClickListener){
        // This only works once the layout has been inflated, which every constructor does, and it
        // replaces any listener already on dataView.
        findViewById(R.id.dataView).setOnClickListener(onClickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
