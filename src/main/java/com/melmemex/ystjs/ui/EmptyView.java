/*
 * Thin subclass of the QMUI empty-state view that adds no behavior; each constructor forwards to
 * the matching superclass one, so it works from code or XML.
 */
package com.melmemex.ystjs.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.qmuiteam.qmui.widget.QMUIEmptyView;

public class EmptyView extends QMUIEmptyView {
    public EmptyView(Context context) {
        super(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
