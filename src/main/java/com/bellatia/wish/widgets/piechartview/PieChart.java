/*
 * A View that draws a pie into the largest square fitting inside its padding, centred along the
 * longer side. setDataList stores the slices and asks for a redraw. onDraw paints the full
 * background disc first, then each slice's wedge in turn.
 */
package com.bellatia.wish.widgets.piechartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small pie drawn clockwise from the top: the given slices one after the other over a pale
 * full disc.
 */
public class PieChart extends View {

    private static final int BACKGROUND_COLOR = 0x33FFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private PieSlice[] slices = new PieSlice[0];

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The array is stored as passed; calling with no slices leaves only the bare disc.
     */
    public void setDataList(PieSlice... slices) {
        this.slices = slices;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: 200 by 120 with padding 10 on each side gives size min(180, 100) = 100, left 10
        // + (180 - 100) / 2 = 50, top 10.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left, top, left + size, top + size);
        paint.setColor(BACKGROUND_COLOR);
        canvas.drawOval(bounds, paint);
        // In Canvas angles -90 is twelve o'clock and positive sweeps run clockwise; sweeps past a
        // total of 360 paint over earlier slices.
        float start = -90;
        for (PieSlice slice : slices) {
            paint.setColor(slice.getColor());
            canvas.drawArc(bounds, start, slice.getAngle(), true, paint);
            start += slice.getAngle();
        }
    }
}
