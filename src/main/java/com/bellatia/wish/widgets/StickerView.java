/*
 * Holds one sticker's bitmap, the rectangle it fills and its turn angle, and provides the hit
 * tests, moving and drawing an overlay needs. The rectangle is kept by reference: moveBy shifts it
 * in place, and getDrawRect hands out that same object. draw stretches the bitmap over the
 * rectangle inside a canvas rotated about its centre, then adds the frame and delete corner when
 * asked.
 */
package com.bellatia.wish.widgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bellenix.domain.Sticker;

/**
 * One sticker on a MyImageViewDrawableOverlay: its bitmap drawn into a rectangle of the overlay,
 * turned by an angle. The selected one is framed, with a delete corner at its top left.
 */
public class StickerView {

    private final Bitmap bitmap;
    private final RectF drawRect;
    private float angle;
    private Sticker sticker;

    public StickerView(Bitmap bitmap, RectF drawRect) {
        this.bitmap = bitmap;
        this.drawRect = drawRect;
    }

    public RectF getDrawRect() {
        return drawRect;
    }

    public float getAngle() {
        return angle;
    }

    public Sticker getSticker() {
        return sticker;
    }

    public void setSticker(Sticker sticker) {
        this.sticker = sticker;
    }

    /** Side of the delete corner, in pixels. */
    float cornerSize() {
        // Capped at 48 px and otherwise a third of the shorter side, e.g. a 90 × 300 rectangle
        // gives 30.
        return Math.min(48, Math.min(drawRect.width(), drawRect.height()) / 3);
    }

    boolean contains(float x, float y) {
        return drawRect.contains(x, y);
    }

    boolean inDeleteCorner(float x, float y) {
        // True inside the square of side cornerSize at the rectangle's top-left, edges included.
        return x >= drawRect.left && x <= drawRect.left + cornerSize()
                && y >= drawRect.top && y <= drawRect.top + cornerSize();
    }

    void moveBy(float dx, float dy) {
        drawRect.offset(dx, dy);
    }

    void draw(Canvas canvas, boolean selected) {
        canvas.save();
        // Rotates about the rectangle's centre; the frame and delete corner are drawn after this,
        // so they turn with the bitmap.
        canvas.rotate(angle, drawRect.centerX(), drawRect.centerY());
        Matrix matrix = new Matrix();
        // FILL maps the whole bitmap onto the rectangle and stretches it if the aspect ratios
        // differ.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), drawRect, Matrix.ScaleToFit.FILL);
        canvas.drawBitmap(bitmap, matrix, null);
        if (selected) {
            Paint frame = new Paint();
            frame.setStyle(Paint.Style.STROKE);
            frame.setStrokeWidth(2);
            frame.setColor(Color.WHITE);
            canvas.drawRect(drawRect, frame);
            Paint corner = new Paint();
            corner.setColor(Color.RED);
            canvas.drawRect(drawRect.left, drawRect.top, drawRect.left + cornerSize(), drawRect.top + cornerSize(), corner);
        }
        canvas.restore();
    }
}
