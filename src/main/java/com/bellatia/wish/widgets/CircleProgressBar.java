/*
 * Keeps the progress as a float from 0 to 100, which setProgress either sets at once or drives
 * through one ValueAnimator, with each change invalidating the view. onDraw fits the ring into the
 * centred square of the view, paints a full grey track, then paints a coloured arc whose sweep is
 * in proportion to the progress.
 */
package com.bellatia.wish.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring that fills clockwise from the top with a progress from 0 to 100.
 */
public class CircleProgressBar extends View {

    private static final int TRACK_COLOR = 0xFFE5E5E5;
    private static final int PROGRESS_COLOR = 0xFFFF6666;
    private static final long ANIMATION_MS = 800;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final float ringWidth;
    private float progress;
    private ValueAnimator animator;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Values outside 0..100 are clamped; animate fills the ring from its current progress. */
    public void setProgress(int progress, boolean animate) {
        float target = Math.max(0, Math.min(100, progress));
        if (animator != null) {
            // Cancelling first stops a running animation from writing over the new value; an
            // animated call starts from wherever the old one stopped.
            animator.cancel();
        }
        if (!animate) {
            this.progress = target;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(this.progress, target).setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CircleProgressBar.this.progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float inset = ringWidth / 2;
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        // Example: a 200x100 view gives size 100 and left 50 plus the inset; the oval is one
        // stroke narrower than the square, so the outer edge of the stroke touches the square.
        ring.set(left, top, left + size - ringWidth, top + size - ringWidth);
        paint.setColor(TRACK_COLOR);
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(PROGRESS_COLOR);
        // Angle -90 is the top, and 360 * progress / 100 turns a progress of 25 into a clockwise
        // sweep of 90 degrees.
        canvas.drawArc(ring, -90, 360 * progress / 100, false, paint);
    }
}
