package com.bellatia.wish.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellenix.domain.Label;
import com.bellenix.enums.LeftRightEnum;

/**
 * A label placed on a wish's images: "#name" in white on a dark rounded chip, put at a pixel
 * position in a RelativeLayout.
 */
public class LabelView extends TextView {

    public LabelView(Context context) {
        super(context);
        int padH = dp(8);
        int padV = dp(3);
        setPadding(padH, padV, padH, padV);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setSingleLine(true);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x99000000);
        background.setCornerRadius(dp(12));
        setBackgroundDrawable(background);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private Label label;
    private LeftRightEnum leftRightEnum = LeftRightEnum.LEFT;

    public Label getLabel() {
        return label;
    }

    /** The side the label points to on the photo; a tap turns it to the other side. */
    public LeftRightEnum getLeftRightEnum() {
        return leftRightEnum;
    }

    public void handleClick() {
        leftRightEnum = leftRightEnum == LeftRightEnum.LEFT ? LeftRightEnum.RIGHT : LeftRightEnum.LEFT;
        setGravity(leftRightEnum == LeftRightEnum.LEFT ? android.view.Gravity.LEFT : android.view.Gravity.RIGHT);
    }

    public void setLabel(Label label) {
        this.label = label;
        setText("#" + (label.getName() == null ? "" : label.getName()));
    }

    /** Adds this view to parent with its top-left corner at (left, top) pixels. */
    public void addTo(RelativeLayout parent, int left, int top) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = left;
        params.topMargin = top;
        parent.addView(this, params);
    }

    /** Adds the visible label inside the images, where it is part of the picture. */
    public void addToInnerContainer(RelativeLayout parent, int left, int top) {
        setClickable(false);
        addTo(parent, left, top);
    }

    /**
     * Adds the label above everything else in the page, transparent, as the target of taps on the
     * visible label under it.
     */
    public void addToOuterContainer(RelativeLayout parent, int left, int top) {
        setAlpha(0f);
        addTo(parent, left, top);
    }
}
