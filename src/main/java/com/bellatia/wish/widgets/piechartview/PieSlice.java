package com.bellatia.wish.widgets.piechartview;

/**
 * One slice of a PieChart: its sweep in degrees and its colour (ARGB).
 */
public class PieSlice {

    private final float angle;
    private final int color;

    public PieSlice(float angle, int color) {
        this.angle = angle;
        this.color = color;
    }

    public float getAngle() {
        return angle;
    }

    public int getColor() {
        return color;
    }
}
