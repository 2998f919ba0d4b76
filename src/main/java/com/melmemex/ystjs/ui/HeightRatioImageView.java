/*
 * Image view whose height follows its width times a ratio read from XML, so the image keeps a
 * fixed aspect wherever the layout sets its width.
 */
package com.melmemex.ystjs.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.melmemex.ystjs.R;

// Get height through ratio value
public class HeightRatioImageView extends AppCompatImageView {

    private float ratio;

    public HeightRatioImageView(Context context) {
        super(context);
        initView(context, null);
    }

    public HeightRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public HeightRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeightRatioImageView);
            // Ratio comes from the heightRatio attribute. It stays 0 when the attribute is
            // absent or the view was built without attrs.
            ratio = typedArray.getFloat(R.styleable.HeightRatioImageView_heightRatio, 0);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
        // Example: a width of 1080 with ratio 0.5 gives 540; the cast drops any fraction.
        int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * ratio);
        // With ratio 0 the height spec is UNSPECIFIED, so the base image view sizing decides the
        // height instead of the computed 0.
        super.onMeasure( widthMeasureSpec, MeasureSpec.makeMeasureSpec( height, ratio > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED ) );
    }
}
