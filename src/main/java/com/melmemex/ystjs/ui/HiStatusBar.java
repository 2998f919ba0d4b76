/*
 * Blank view whose measured height always equals the system status bar height, whatever the parent
 * asks for; its width is measured normally.
 */
package com.melmemex.ystjs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melmemex.basemodule.log.KLog;

// Full screen display component
// Height equals the status bar height
public class HiStatusBar extends View {
    public HiStatusBar(Context context) {
        super(context);
    }

    public HiStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HiStatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
        int statusBarHeight = 0;
        // The height is looked up in the platform's own dimen resource on each measure; if that
        // resource is missing, the view measures 0 tall.
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getContext().getResources().getDimensionPixelSize(resourceId);
        }
        KLog.e( statusBarHeight );
        super.onMeasure( widthMeasureSpec, MeasureSpec.makeMeasureSpec( statusBarHeight, MeasureSpec.EXACTLY )  );
    }

}
