/*
 * Edit text with a clear button in its right compound drawable slot. Focus changes and text
 * changes both call setDrawableVisible, so the button shows only while the field has focus and
 * holds text. A tap released over the right edge empties the field, which in turn hides the button
 * through onTextChanged.
 */
package com.melmemex.ystjs.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.melmemex.ystjs.R;

public class PowerEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;
    /**
     * Mirrors the latest focus state so onTextChanged can ignore edits made while the field is
     * unfocused.
     */
    private boolean hasFocus;

    public PowerEditText(Context context) {
        super(context);
        initView(context);
    }

    public PowerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PowerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // A right drawable set in XML becomes the clear icon; otherwise the default icon is
        // loaded.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_clear_edittext);
        }
        // setCompoundDrawables draws a drawable with the bounds it already has, so the intrinsic
        // size is fixed here once.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        setDrawableVisible(false);
    }
    /*
     * Set the display or hide settings for Drawable Right
     */
    protected void setDrawableVisible(boolean visible) {
        Drawable rightDrawable;
        if (visible) {
            rightDrawable = mClearDrawable;
        } else {
            rightDrawable = null;
        }
        // The other three compound drawables are passed back unchanged, so only the right slot
        // toggles.
        setCompoundDrawables(
                getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                rightDrawable,
                getCompoundDrawables()[3]
        );
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The hit zone runs from the width minus both right paddings to the right edge;
                // e.g. width 600, total right padding 80 and right padding 16 accept x between 504
                // and 600.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight() - getPaddingRight())
                        && (event.getX() < getWidth());
                if (touchable) {
                    this.setText("");
                }
            }
        }
        // The event still reaches the base class, so cursor placement and focus work as usual.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setDrawableVisible(getText().length() > 0);
        } else {
            setDrawableVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            setDrawableVisible(s.length() > 0) ;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
