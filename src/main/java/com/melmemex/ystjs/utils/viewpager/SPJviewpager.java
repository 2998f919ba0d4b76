/*
 * A FrameLayout that inflates a layout holding a ViewPager2 and a row for page indicator dots,
 * then shows an adapter's pages and keeps one dot per page. Only the two-argument constructor, the
 * one used when the view is inflated from XML, runs init and finds both child views, so initData
 * depends on that constructor having been used. Each time a page is selected, the callback walks
 * the dot row and lights only the dot at the selected index.
 */
package com.melmemex.ystjs.utils.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.melmemex.ystjs.R;
import com.melmemex.ystjs.utils.viewpager.dot.ViewPagerDot;

public class SPJviewpager extends FrameLayout {

    public SPJviewpager( Context context) {
        super(context);
    }

    public SPJviewpager( Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SPJviewpager( Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SPJviewpager( Context context,  AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private Context mContext;
    private LinearLayout dotLinerLayout;
    private ViewPager2 viewPager2;
    private View inflate;
    private OnClickListener onClickListener;

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // Passing true attaches the inflated layout to this frame as a child, so the find calls
        // below search inside it.
        inflate = LayoutInflater.from(context).inflate(R.layout.component_viper, this, true);
        viewPager2 = inflate.findViewById(R.id.viewPager);
        dotLinerLayout = inflate.findViewById(R.id.dotLayout);
    }

    public void setOnChildClickListener(OnClickListener listener){
        onClickListener = listener;
    }

    public void  initData(RecyclerView.Adapter adapter){
        viewPager2.setAdapter(adapter);
        int itemCount = adapter.getItemCount();
        // The item count is read once, when initData is called. Every dot starts unlit, and the
        // callback below lights the right one when a page is selected.
        for (int i = 0; i < itemCount; i++) {
            ViewPagerDot pagerDot = new ViewPagerDot(mContext);
            pagerDot.updateStatus(false);
            dotLinerLayout.addView(pagerDot);
        }
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // For example, with three pages and position 1, the dots at indexes 0 and 2 get
                // false and index 1 gets true. The cast needs every child of the row to be a
                // ViewPagerDot.
                for (int i = 0; i < dotLinerLayout.getChildCount(); i++) {
                    ((ViewPagerDot)dotLinerLayout.getChildAt(i)).updateStatus(i == position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

    }
}
