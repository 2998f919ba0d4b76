/*
 * An indicator dot view that inflates a small layout into itself and switches its inner dot's
 * selected state on or off. Only the one-argument constructor inflates that layout, so
 * updateStatus relies on that constructor having been used.
 */
package com.melmemex.ystjs.utils.viewpager.dot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melmemex.ystjs.R;

public class ViewPagerDot extends LinearLayout {
    private Context mContext;
    private View inflate;
    private View view;
    public ViewPagerDot(Context context) {
        super(context);
        mContext =context;
        init();
    }

    public ViewPagerDot( Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerDot( Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ViewPagerDot(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init() {
        inflate = LayoutInflater.from(mContext).inflate(R.layout.viewpager_dot, this, true);
        view = inflate.findViewById(R.id.dot);
    }

    /**
     * Any look that depends on the selected state comes from the dot's layout. A null argument
     * fails when it is unboxed to the boolean that setSelected takes.
     */
    public void updateStatus(Boolean isLight){
        view.setSelected(isLight);
    }
}
