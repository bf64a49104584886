/*
 * Keeps the stickers in a list that is drawn in order over the image, so later ones paint on top,
 * plus at most one selected sticker, which is drawn highlighted. A down event removes the selected
 * sticker if it lands in the delete corner, and otherwise selects the topmost sticker hit. Moves
 * drag the selection, and an up without motion reports a click. Selection changes and removals go
 * to the two listeners.
 */
package com.bellatia.wish.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer of a wish's photos that stickers are put on: a tap selects the sticker under the
 * finger (the topmost), a drag moves it, a tap in the selected one's delete corner takes it off.
 * Labels lie beside it in the same container; their taps come to the same listener.
 */
public class MyImageViewDrawableOverlay extends ImageView {

    public interface DrawableEventListener {
        void onClick(LabelView labelView);

        void onLabelLongClick(LabelView labelView);

        void onStickerLongClick(StickerView view);

        void onStickerChanged(StickerView view, StickerView oldView);

        void onStickerDeselected(StickerView oldView);

        void onClick(StickerView view);
    }

    /** Hears a sticker that the person took off the photo. */
    public interface OnStickerRemovedListener {
        void onRemoved(StickerView view);
    }

    private final List<StickerView> stickers = new ArrayList<>();
    private StickerView selected;
    private DrawableEventListener listener;
    private OnStickerRemovedListener removedListener;
    private float lastX;
    private float lastY;
    private boolean moved;

    public MyImageViewDrawableOverlay(Context context) {
        super(context);
    }

    public MyImageViewDrawableOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDrawableEventListener(DrawableEventListener listener) {
        this.listener = listener;
    }

    public DrawableEventListener getDrawableEventListener() {
        return listener;
    }

    public void setOnStickerRemovedListener(OnStickerRemovedListener removedListener) {
        this.removedListener = removedListener;
    }

    /**
     * Returns the list itself, so changes a caller makes to it bypass the listeners and the
     * redraw.
     */
    public List<StickerView> getStickers() {
        return stickers;
    }

    public void addSticker(StickerView view) {
        stickers.add(view);
        // A newly added sticker becomes the selected one, which notifies the listener and redraws.
        setSelectedHighlightView(view);
    }

    public void removeSticker(StickerView view) {
        stickers.remove(view);
        // Clearing the selection here sends no deselect event; only the removal listener hears of
        // it.
        if (selected == view) {
            selected = null;
        }
        invalidate();
        if (removedListener != null) {
            removedListener.onRemoved(view);
        }
    }

    /** Selects the sticker, or none with null. */
    public void setSelectedHighlightView(StickerView view) {
        StickerView old = selected;
        selected = view;
        // Events fire only on a real change: selecting the same sticker again, or null twice,
        // reports nothing, while null after a selection reports a deselect.
        if (listener != null && old != view) {
            if (view == null) {
                listener.onStickerDeselected(old);
            } else {
                listener.onStickerChanged(view, old);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerView sticker : stickers) {
            sticker.draw(canvas, sticker == selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The delete corner is checked before the hit test, so a tap there removes the
                // sticker instead of selecting it again.
                if (selected != null && selected.inDeleteCorner(x, y)) {
                    removeSticker(selected);
                    return true;
                }
                StickerView hit = null;
                // Scans from the end of the list, which is drawn last and so lies on top, and
                // stops at the first hit; a tap on empty space selects null.
                for (int i = stickers.size() - 1; i >= 0 && hit == null; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        hit = stickers.get(i);
                    }
                }
                setSelectedHighlightView(hit);
                lastX = x;
                lastY = y;
                moved = false;
                // Returning false when nothing was hit leaves the rest of the gesture to other
                // views, so its later events do not reach here.
                return hit != null;
            case MotionEvent.ACTION_MOVE:
                if (selected != null) {
                    selected.moveBy(x - lastX, y - lastY);
                    // Any nonzero step marks the gesture as a drag, so the up that ends it is not
                    // reported as a click.
                    moved = moved || Math.abs(x - lastX) + Math.abs(y - lastY) > 0;
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return selected != null;
            case MotionEvent.ACTION_UP:
                if (selected != null && !moved && listener != null) {
                    listener.onClick(selected);
                }
                return selected != null;
            default:
                return selected != null;
        }
    }
}
