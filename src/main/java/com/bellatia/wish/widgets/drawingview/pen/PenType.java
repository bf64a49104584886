package com.bellatia.wish.widgets.drawingview.pen;

/**
 * The brushes of the drawing board: a spray of stamps, a thin watercolour line, a crayon, a broad
 * colour brush and the eraser.
 */
public enum PenType {
    PEN_STAMP,
    PEN_WATER,
    PEN_CRAYON,
    PEN_COLOR_BIG,
    PEN_ERASER
}
