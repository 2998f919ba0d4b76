/*
 * Home-screen button view built from a ButtonData, which supplies its text, top icon and view id.
 * Only the constructor that takes a ButtonData inflates the layout; the other three constructors
 * leave the frame empty.
 */
package com.melmemex.ystjs.ui.main.componet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.bean.ButtonData;

public class ViewHomeButton extends FrameLayout {
    
    public ViewHomeButton(Context context) {
        super(context);
    }
    
    public ViewHomeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ViewHomeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public ViewHomeButton(Context context, ButtonData buttonData) {
        super(context);
        init(context, buttonData);
    }
    
    private void init(Context context, ButtonData buttonData) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_home_button, this, true);
        TextView buttonTV = view.findViewById(R.id.buttonTV);
        buttonTV.setText(buttonData.getText());
    
        Drawable icon = ContextCompat.getDrawable(context, buttonData.getDrawableTop());
        // setCompoundDrawables draws using the drawable's own bounds, so they are set here to its
        // minimum size; without bounds the icon would not appear.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        buttonTV.setCompoundDrawables(null, icon, null, null);
        // Takes its id from ButtonData so that a shared click handler can tell the buttons apart
        // by getId.
        setId(buttonData.getId());
    }
}
