/*
 * Draws an on/off switch and keeps one boolean state. performClick toggles it through setChecked,
 * the single place the state changes, which redraws and tells the listener only when the value
 * really changes. onMeasure picks a default size, and onDraw fits a track of at most 2:1 into the
 * padded area with the knob at the track's left or right end.
 */
package com.bellatia.wish.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * An on/off switch: a rounded track with a round knob, red with the knob on the right when
 * checked. A tap toggles it; the listener hears every change of the checked state.
 */
public class SwitchButton extends View implements Checkable {

    private static final int ON_COLOR = 0xFFFF6666;
    private static final int OFF_COLOR = 0xFFDDDDDD;
    private static final int KNOB_COLOR = 0xFFFFFFFF;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        // Toggles before super.performClick, so a plain OnClickListener already sees the new
        // state.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again does nothing, and in particular doesn't notify the
        // listener.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gives a 50 x 30 dp switch.
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps this default unless the parent imposes a size; at density 2 that is
        // 100 × 60 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The track is at most half as tall as it is wide and is centred vertically. Example: 100
        // × 60 px, no padding, gives height 50, top 5, radius 25.
        float height = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(), width / 2);
        float left = getPaddingLeft();
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
        float radius = height / 2;
        track.set(left, top, left + width, top + height);
        paint.setColor(checked ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(KNOB_COLOR);
        // The knob's centre is one radius in from the end, so its circle of 85% of the radius sits
        // inside the track's rounded end; with the example above, that is x = 75 when checked.
        float knobX = checked ? track.right - radius : track.left + radius;
        canvas.drawCircle(knobX, track.centerY(), radius * 0.85f, paint);
    }
}
