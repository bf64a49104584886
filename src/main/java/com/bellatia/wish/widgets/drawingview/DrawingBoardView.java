/*
 * Paints brush strokes onto a transparent layer over a background bitmap, colouring each stroke
 * with the average of two background pixels near the finger. onTouchEvent passes every event to a
 * GestureDetector whose BrushGestureListener stamps the current brush onto drawCanvas. It then
 * re-tints the brush through configurePen and, on lift, pushes the layer into the shared
 * DrawingHistory for undo and redo. setBackgroundBitmap must run before any drawing or touch,
 * since it creates the layer. configurePen must run before undo, redo or a finger lift, since it
 * creates the history.
 */
package com.bellatia.wish.widgets.drawingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.widgets.drawingview.pen.PenType;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DrawingBoardView extends View {

    public Bitmap backgroundBitmap = null;
    /**
     * Last colour sampled in onTouchEvent; it replaces the colour given to configurePen whenever a
     * brush bitmap is set.
     */
    public int mixedColor;

    /**
     * Transparent layer holding only the strokes, sized to the background; drawCanvas writes into
     * it, and history snapshots and restores it.
     */
    private Bitmap drawBitmap = null;
    private Canvas drawCanvas = null;
    private Bitmap brushBitmap;
    private PenType penType;
    private Context context;
    private GestureDetector gestureDetector = null;
    private BrushGestureListener gestureListener = null;
    private List<Object> objects = new ArrayList<Object>();
    private List<Canvas> canvases = new ArrayList<Canvas>();
    private int paintColor;
    private OnUpListener onUpListener;

    public DrawingBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        gestureListener = new BrushGestureListener();
        gestureDetector = new GestureDetector(context, gestureListener);

    }

    /**
     * Converts both ints to "#"-prefixed hex, blends them as strings and parses the result back;
     * when both hex forms have eight digits, ratio 0 gives color1 and ratio 1 gives color2.
     */
    public static int blendColors(int color1, int color2, float ratio) {
        String blend = blendHexColors(String.format("#%08x", color1), String.format("#%08x", color2), ratio);
        return Color.parseColor(blend);
    }
    /**
     * Returns a copy the size of the source, filled with the colour and then scaled down by the
     * source's alpha: a fully opaque source pixel ends transparent, and a transparent one keeps
     * the full colour.
     */
    private Bitmap tintBitmap(Bitmap source, int color) {    // 複製原始圖片為可修改的ARGB_8888圖片
        Bitmap dest = source.copy(Bitmap.Config.ARGB_8888, true);    // 建立新的畫布
        Canvas c = new Canvas();    // 畫布綁定到該bitmap上面
        c.setBitmap(dest);
        Paint p = new Paint();
        p.setColor(color);    // 指定畫筆顏色
        // 繪製顏色
        c.drawPaint(p);
        Paint p2 = new Paint();
        p2.setFilterBitmap(true);    // PorterDuff合成模式為DST_OUT,以原始圖片挖空已填色的部分
        p2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));    // 繪製底圖
        c.drawBitmap(source, 0, 0, p2);
        return dest;
    }

    /**
     * Pads to two hex digits, so 10 becomes "0a"; inputs from 0 to 255 always give exactly two.
     */
    public static String toHexPair(int x) {
        String s = Integer.toHexString(x);
        if (s.length() == 1) {
            s = "0" + s;
        }
        return s;
    }

    /**
     * Only strings longer than eight characters, a "#" plus eight digits, are blended; anything
     * shorter returns "#000000", which parses as opaque black. Each two-digit field is
     * interpolated on its own by position, so the output keeps the inputs' field order. Example at
     * fraction 0.5: fields 00 and ff give (255 - 0) * 0.5 + 0 = 127.5, cut to 127, written "7f".
     */
    public static String blendHexColors(String hexColor1, String hexColor2, float fraction) {
        String result = "#000000";
        if (hexColor1.length() > 8 && hexColor2.length() > 8) {
            // 拆分RGB颜色
            int r = Integer.parseInt(hexColor1.substring(1, 3), 16);
            int g = Integer.parseInt(hexColor1.substring(3, 5), 16);
            int b = Integer.parseInt(hexColor1.substring(5, 7), 16);
            int a = Integer.parseInt(hexColor1.substring(7), 16);

            int r2 = Integer.parseInt(hexColor2.substring(1, 3), 16);
            int g2 = Integer.parseInt(hexColor2.substring(3, 5), 16);
            int b2 = Integer.parseInt(hexColor2.substring(5, 7), 16);
            int a2 = Integer.parseInt(hexColor2.substring(7), 16);

            // 计算出需要显示的颜色
            result = "#" +
                    toHexPair((int) ((r2 - r) * fraction + r)) +
                    toHexPair((int) ((g2 - g) * fraction + g)) +
                    toHexPair((int) ((b2 - b) * fraction + b)) +
                    toHexPair((int) ((a2 - a) * fraction + a));
        }
        return result;
    }

    /**
     * Static, so every instance shares one undo and redo stack; clearHistory releases it, and the
     * next configurePen creates a fresh one.
     */
    protected static DrawingHistory history = null;

    public void clearHistory() {
        if (history != null) {
            history.release();
            history = null;
        }
    }

    public boolean undoEnabled = true;

    /**
     * Restores the previous snapshot into drawBitmap, so history must already exist. undoEnabled
     * changes only here, so it reports the last call's outcome, not whether an undo is possible
     * now.
     */
    public void undo(BaseActivity activity) {
        if (!history.isUndoEmpty()) {
            undoEnabled = true;
            history.undo(drawBitmap);
            invalidate();
        }
        else {
            undoEnabled = false;
            activity.showTip("无法继续撤销", false);
        }
    }

    public boolean redoEnabled = true;

    /**
     * Same pattern as undo, restoring the next snapshot while one remains.
     */
    public void redo(BaseActivity activity) {
        if (!history.isRedoEmpty()) {
            redoEnabled = true;
            history.redo(drawBitmap);
            invalidate();
        }
        else {
            redoEnabled = false;
            activity.showTip("已经是最新的啦！", false);
        }
    }

    /**
     * Runs again on every touch-down and move with the newly sampled colour, so the tinted brush
     * is rebuilt per event. step is the spacing in pixels between stamps along a stroke: a
     * 40-pixel crayon brush gives 20, a 40-pixel eraser gives 10. The eraser keeps the untinted
     * brush with a DST_OUT paint, removing stroke pixels wherever the brush is opaque.
     */
    public void configurePen(PenType penType, Bitmap brushBitmap, int paintColor) {
        if(history == null) {
            history = new DrawingHistory();
        }
        this.penType = penType;
        this.paintColor = paintColor;
        this.brushBitmap = brushBitmap;
        Bitmap brush = null;

        int step = 0;
        Paint paint = null;

        switch (this.penType) {
            case PEN_STAMP:
                break;
            case PEN_WATER:
                brush = tintBitmap(brushBitmap, paintColor);
                step = 1;
                break;
            case PEN_CRAYON:
                brush = tintBitmap(brushBitmap, paintColor);
                step = brush.getWidth() / 2;
                break;
            case PEN_COLOR_BIG:
                brush = tintBitmap(brushBitmap, paintColor);
                step = 2;
                break;
            case PEN_ERASER:
                brush = brushBitmap;
                paint = new Paint();
                paint.setFilterBitmap(true);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                step = brushBitmap.getWidth() / 4;
                break;
            default:
                break;
        }
        gestureListener.setBrush(brush, step, paint);
    }

    /**
     * Composites the background and then the strokes into a new bitmap sized to the background,
     * leaving both sources unchanged.
     */
    public Bitmap getDrawBitmap() {
        Bitmap retBitmap = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(retBitmap);
        c.drawBitmap(backgroundBitmap, 0, 0, null);
        c.drawBitmap(drawBitmap, 0, 0, null);
        c.save();
        return retBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Filling white first makes transparent background areas show white; both bitmaps are
        // drawn unscaled at the top-left.
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        canvas.drawBitmap(drawBitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first, so this event's stroke is drawn with the brush from the
        // previous event, before the re-tint below.
        gestureDetector.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int eventX = (int) event.getX();
                int eventY = (int) event.getY();
                // Shifts both coordinates by the same random 0 to 19 pixels and samples the
                // background there and at the touch point, averaging the two. Example: at (100,
                // 50) with offset 7 it reads (107, 57) and (100, 50). A point off the bitmap, or
                // on row or column 0, counts as white.
                Random rand = new Random();
                int randomInt = rand.nextInt(100000) % 20;
                eventX   += randomInt;
                eventY += randomInt;
                int color1 = (eventX > 0 && eventY > 0 && eventX < backgroundBitmap.getWidth() && eventY < backgroundBitmap.getHeight()) ? backgroundBitmap.getPixel(eventX, eventY) : Color.WHITE;
                eventX   -= randomInt;
                eventY -= randomInt;
                int color2 = (eventX > 0 && eventY > 0 && eventX < backgroundBitmap.getWidth() && eventY < backgroundBitmap.getHeight()) ? backgroundBitmap.getPixel(eventX, eventY) : Color.WHITE;
                mixedColor = blendColors(color1, color2, 0.5f);
                if (brushBitmap != null)
                    configurePen(penType, brushBitmap, mixedColor);
                break;
            // The listener fires before the finished stroke is pushed into history.
            case MotionEvent.ACTION_UP:
                if (onUpListener != null)
                    onUpListener.onUp();
                history.push(drawBitmap);
                break;
        }
        return true;
    }

    /**
     * Each call replaces the stroke layer with an empty one of the new size, dropping existing
     * strokes; history is left as it is.
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        this.backgroundBitmap = bitmap;
        this.drawBitmap = Bitmap.createBitmap(this.backgroundBitmap.getWidth(), this.backgroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        this.drawCanvas = new Canvas(this.drawBitmap);
    }

    /**
     * Changes only the type that onDown reads; the brush and step stay as configurePen last built
     * them.
     */
    public void setDrawStatus(PenType status) {
        this.penType = status;
    }

    public void setOnUpListener(OnUpListener listener) {
        this.onUpListener = listener;
    }

    public void setPaintColor(int color) {
        this.paintColor = color;
    }

    /**
     * radius is half the brush width, used to centre every stamp on the touch point.
     */
    class BrushGestureListener extends GestureDetector.SimpleOnGestureListener {
        private Bitmap stamp = null;
        private Paint paint = null;
        private int step;
        private int radius;
        private Bitmap[] sprayBitmaps = null;
        private boolean stampMode = false;

        public BrushGestureListener() {
            super();
            stampMode = false;
        }

        /**
         * Draws each spray bitmap centred on the point at random: the first with a 90 percent
         * chance, each later one with 70 percent.
         */
        private void drawStamps(float x, float y) {
            if (Math.random() > 0.1)
                drawCanvas.drawBitmap(sprayBitmaps[0], x - radius, y - radius, null);

            for (int i = 1; i < sprayBitmaps.length; ++i) {
                if (Math.random() > 0.3) {
                    drawCanvas.drawBitmap(sprayBitmaps[i], x - radius, y - radius, null);
                }
            }
        }

        public void setBrush(Bitmap bitmap, int step, Paint paint) {
            this.stamp = bitmap;
            this.step = step;
            this.radius = bitmap != null ? bitmap.getWidth() / 2 : 0;
            this.paint = paint;
        }

        /**
         * Only PEN_STAMP switches to the spray path; other types place one brush stamp under the
         * finger. There is no invalidate here, so the mark shows on the next redraw.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            switch (penType) {
                case PEN_WATER:
                case PEN_CRAYON:
                case PEN_COLOR_BIG:
                case PEN_ERASER:
                    stampMode = false;
                    break;
                case PEN_STAMP:
                    stampMode = true;
                    break;
                default:
                    stampMode = false;
            }

            if (stampMode) {
                drawStamps(e.getX(), e.getY());
            }
            else {
                drawCanvas.drawBitmap(stamp, e.getX() - radius, e.getY() - radius, paint);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (stampMode) {
                drawStamps(e2.getX(), e2.getY());
            }
            else {
                float x = e2.getX();
                float y = e2.getY();
                // distanceX and distanceY point from the current touch back to the previous one,
                // so walking their unit vector fills the gap behind the finger. Example: distance
                // (30, 40), length 50, step 10: each pass adds (6, 8), giving six stamps, the last
                // at (36, 48), just past the previous point. Each stamp is rotated randomly by up
                // to 30 degrees about its centre, and save and restore stop rotations from
                // accumulating.
                float length = (float) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
                float xStep = distanceX / length;
                float tempX = 0;
                float yStep = distanceY / length;
                float tempY = 0;
                while (Math.abs(tempX) <= Math.abs(distanceX)
                        && Math.abs(tempY) <= Math.abs(distanceY)) {
                    tempX += step * xStep;
                    tempY += step * yStep;

                    drawCanvas.save();
                    drawCanvas.rotate((float)(Math.random() * 30), x + tempX , y + tempY);
                    drawCanvas.drawBitmap(stamp, x + tempX - radius, y + tempY - radius, paint);
                    drawCanvas.restore();
                }
            }
            invalidate();
            return true;
        }
    }

    /**
     * Notified once per finger lift from onTouchEvent.
     */
    public interface OnUpListener {
        public void onUp();
    }
}
