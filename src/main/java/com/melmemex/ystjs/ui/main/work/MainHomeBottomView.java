/*
 * A footer view that inflates view_main_work_bottom into itself and lets a caller put one click
 * listener on the workBottom child inside that layout.
 */
package com.melmemex.ystjs.ui.main.work;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melmemex.ystjs.R;

public class MainHomeBottomView extends FrameLayout implements View.OnClickListener{
    public MainHomeBottomView(@NonNull Context context) {
        super(context);
        initView(context);
    }
    public MainHomeBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public MainHomeBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    /**
     * Each of the three constructors calls this, so the layout is inflated exactly once however
     * the view is built. Passing this as the root attaches the inflated children straight into the
     * frame, which is why workBottom can later be found with findViewById on this view.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_main_work_bottom,  this);
    }
    /**
     * The inflated layout must contain workBottom. If it does not, the lookup finds no view and
     * the call on it fails.
     */
    public void setOnChildClickListener(OnClickListener onClickListener) {
       findViewById(R.id.workBottom).setOnClickListener(onClickListener);
    }
    @Override
    public void onClick(View v) {
        v.getId();
    }

}
