/*
 * Builds a bottom-tab view in code: an icon above a small label, centred in a vertical column,
 * with a red dot laid over the top of the frame. init sets the icon, the label and the fragment
 * class, and stores the class name as the view's tag, which getTag hands back as a String. A
 * holder can keep the fragment once it is made, through setFragment and getFragment. showRedDot
 * only toggles the dot. Until init runs, clx and the tag are null.
 */
package com.melmemex.ystjs.common.nav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.melmemex.ystjs.R;

/**
 * A bottom tab: icon, label and red dot, with the fragment class it opens (also its tag) and the
 * fragment once made.
 */
public class NavigationButton extends FrameLayout {
    private final ImageView icon;
    private final TextView title;
    private final View dot;
    private Class<?> clx;
    private Fragment fragment;

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        title = new TextView(context);
        title.setTextSize(11);
        // A colour state list lets the label colour change with the view's state.
        title.setTextColor(ContextCompat.getColorStateList(context, R.color.tab_text));
        content.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        content.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dot = new View(context);
        dot.setBackgroundResource(R.drawable.bg_red_dot);
        dot.setVisibility(GONE);
        // Gravity puts the dot at the top centre, and the 14dp left margin then moves it right. It
        // spans 10dp to 18dp from centre, so it overlaps the right edge of the 24dp icon, which
        // ends 12dp from centre.
        LayoutParams dotParams = new LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        dotParams.leftMargin = dp(14);
        dotParams.topMargin = dp(4);
        addView(dot, dotParams);
    }

    /**
     * Converts dp to pixels by the screen density and truncates the result. At density 2.75,
     * dp(24) gives 66 and dp(8) gives 22.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void init(@DrawableRes int iconRes, @StringRes int titleRes, Class<?> clx) {
        icon.setImageResource(iconRes);
        title.setText(titleRes);
        this.clx = clx;
        // getTag casts the tag back to String, so any other tag set on this view must also be a
        // String.
        setTag(clx.getName());
    }

    /** The name of the fragment class, also the fragment's tag. */
    @Override
    public String getTag() {
        return (String) super.getTag();
    }

    public Class<?> getClx() {
        return clx;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /** Shows the red dot while the count is above zero. */
    public void showRedDot(int count) {
        dot.setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
