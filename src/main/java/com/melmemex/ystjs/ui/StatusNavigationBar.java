/*
 * Vertical bar that reserves room for the status bar above a navigation layout. The navigation
 * view gets a top margin equal to the status bar height and the action bar height as its own
 * height. onMeasure forces the whole bar to the sum of the two. initView takes the navigation
 * layout and a translucent flag from XML attributes.
 */
package com.melmemex.ystjs.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melmemex.basemodule.log.KLog;
import com.melmemex.ystjs.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

// StatusNavigationBar , Full screen display component
// Status Bar and Navigation Bar are pasted together
// Height equal getStatusBarHeight( ) + action bar height ( navigation height )
public class StatusNavigationBar extends LinearLayout {

    LayoutInflater mInflater;
    int navigationId;
    boolean isTranslucent;

    public StatusNavigationBar(Context context) {
        super(context);
        initView(context, null);
    }

    public StatusNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public StatusNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Defaults are the universal navigation layout and translucent true. The navigationLayout
     * attribute overrides the layout and translucent overrides translucency.
     */
    private void initView(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mInflater = LayoutInflater.from(context);
        navigationId = R.layout.navigation_bar_universal;
        isTranslucent = true;
        int statusBarHeight = 0;
        // Status bar height comes from the platform dimen resource; it stays 0 if that resource is
        // absent, and the navigation view then sits at the top.
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getContext().getResources().getDimensionPixelSize(resourceId);
        }
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StatusNavigationBar);
            navigationId = typedArray.getResourceId(R.styleable.StatusNavigationBar_navigationLayout, R.layout.navigation_bar_universal);
            isTranslucent = typedArray.getBoolean(R.styleable.StatusNavigationBar_translucent, true);
            typedArray.recycle();
        }
        // Inflated with no parent, so the layout root's own params are dropped and replaced by the
        // explicit ones set below.
        View navigationView = mInflater.inflate(navigationId, null);
        // Clearing first leaves the inflated navigation view as the only child at this point.
        removeAllViews();
        addView(navigationView);
        LayoutParams layoutParams = new LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.getActionBarHeight(getContext()));
        KLog.e(statusBarHeight);
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        navigationView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
        int statusBarHeight = 0;
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getContext().getResources().getDimensionPixelSize(resourceId);
        }
        // Example: a 72-pixel status bar plus a 168-pixel action bar gives an exact height of 240,
        // matching the navigation view's margin plus its height.
        super.onMeasure( widthMeasureSpec,  MeasureSpec.makeMeasureSpec( statusBarHeight + QMUIDisplayHelper.getActionBarHeight(getContext()), MeasureSpec.EXACTLY ) );
    }
}
