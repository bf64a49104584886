/*
 * Lays out text tags left to right and wraps them onto new lines. setTags rebuilds the children,
 * one styled TextView per string, and each click passes its string to the listener set at that
 * moment. onMeasure and onLayout run the same wrapping walk with the same spacing: measuring finds
 * the widest line and the total height, and layout places each child. getTags reads the texts
 * back, so children must be the TextViews that setTags adds.
 */
package com.bellatia.wish.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A group of rounded tags that wrap onto new lines when a line is full; a tap on a tag tells the
 * tag click listener its text.
 */
public class TagGroup extends ViewGroup {

    private static final int TAG_COLOR = 0xFFFF6666;

    /** Told the text of a tapped tag. */
    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    /**
     * Gap in pixels both between tags on a line and between lines.
     */
    private final int spacing;
    private OnTagClickListener onTagClickListener;

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(8);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /** Replaces the tags shown. */
    public void setTags(List<String> tags) {
        // The list must not be null; an empty list leaves the group empty, and onMeasure then
        // gives only the padding.
        removeAllViews();
        for (final String tag : tags) {
            TextView view = new TextView(getContext());
            view.setText(tag);
            view.setTextColor(TAG_COLOR);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            view.setPadding(dp(10), dp(3), dp(10), dp(3));
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(12));
            background.setStroke(dp(1), TAG_COLOR);
            view.setBackgroundDrawable(background);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag);
                    }
                }
            });
            addView(view);
        }
    }

    /** The texts of the tags shown, in order. */
    public String[] getTags() {
        // Casts every child to TextView, which holds as long as setTags is the only thing adding
        // children.
        String[] tags = new String[getChildCount()];
        for (int i = 0; i < tags.length; i++) {
            tags[i] = ((TextView) getChildAt(i)).getText().toString();
        }
        return tags;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an unspecified width, maxWidth means nothing, so all tags stay on one line.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Wraps when a tag would pass the content width, but never before the first tag on a
            // line, so a tag wider than the line still gets a line of its own. Example: maxWidth
            // 200, spacing 16, three tags 80 wide: x goes 80, then 176, and the third (192 + 80 >
            // 200) starts a new line.
            if (x > 0 && !unbounded && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth();
            // Taken before the trailing spacing is added, so the last gap on a line doesn't count
            // toward the width; in the example the widest line is 176.
            widest = Math.max(widest, x);
            x += spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        int width = widest + getPaddingLeft() + getPaddingRight();
        // y counts the finished lines plus their gaps, and lineHeight adds the last line, which
        // never wraps.
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge of the content area in the group's own coordinates, matching the maxWidth
        // used in onMeasure.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            // The same rule as in onMeasure, measured from the left padding, so children land on
            // the lines that were measured.
            if (x > getPaddingLeft() && x + width > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + width, y + child.getMeasuredHeight());
            x += width + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
