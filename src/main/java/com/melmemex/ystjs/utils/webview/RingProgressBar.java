/*
 * Draws a circular progress indicator. It paints a full light track, then a primary-colored arc
 * from 12 o'clock sized by the progress, then the percentage centered inside. setProgress clamps
 * the value and requests a redraw, and onDraw recomputes the geometry from the view's current size
 * on every pass.
 */
package com.melmemex.ystjs.utils.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melmemex.ystjs.R;

/**
 * A ring that fills clockwise with the progress, 0 to 100, and shows it as a percentage.
 */
public class RingProgressBar extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        // Sizes scale with screen density: the stroke is 6dp and the text is 18dp.
        ring.setStrokeWidth(getResources().getDisplayMetrics().density * 6);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(getResources().getDisplayMetrics().density * 18);
        text.setColor(ContextCompat.getColor(context, R.color.color_222222));
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so 150 becomes 100 and -5 becomes 0; invalidate() then schedules
        // onDraw.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke straddles its path, so insetting the bounds by the stroke width keeps the ring
        // inside the view.
        float inset = ring.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        ring.setColor(ContextCompat.getColor(getContext(), R.color.color_EAF0FF));
        canvas.drawArc(bounds, 0, 360, false, ring);
        ring.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // The arc starts at -90 degrees, which is 12 o'clock, and sweeps 3.6 degrees per percent;
        // for example, 25 gives a 90-degree sweep.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, ring);
        // Subtracting half of descent plus ascent moves the baseline so the text is centered
        // vertically.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (text.descent() + text.ascent()) / 2, text);
    }
}
