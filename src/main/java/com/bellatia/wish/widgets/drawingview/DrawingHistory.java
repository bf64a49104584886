package com.bellatia.wish.widgets.drawingview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Undo and redo for the drawing board: a copy of the stroke layer is kept after every stroke.
 * Undo restores the copy before the last one (an empty layer before the first stroke), redo the
 * one undone last. At most MAX_STEPS copies are kept; older ones are merged into the base.
 */
public class DrawingHistory {

    private static final int MAX_STEPS = 10;

    private final Deque<Bitmap> undoStack = new ArrayDeque<>();
    private final Deque<Bitmap> redoStack = new ArrayDeque<>();
    /** The layer as it was before the oldest kept copy; null means empty. */
    private Bitmap base;

    /** Keeps a copy of the layer after a stroke; a new stroke drops what could be redone. */
    public void push(Bitmap layer) {
        undoStack.push(layer.copy(Bitmap.Config.ARGB_8888, false));
        clear(redoStack);
        if (undoStack.size() > MAX_STEPS) {
            if (base != null) {
                base.recycle();
            }
            base = undoStack.removeLast();
        }
    }

    public boolean isUndoEmpty() {
        return undoStack.isEmpty();
    }

    public boolean isRedoEmpty() {
        return redoStack.isEmpty();
    }

    /** Puts the layer back to its state before the last stroke. */
    public void undo(Bitmap layer) {
        if (undoStack.isEmpty()) {
            return;
        }
        redoStack.push(undoStack.pop());
        restore(layer, undoStack.isEmpty() ? base : undoStack.peek());
    }

    /** Puts back the stroke undone last. */
    public void redo(Bitmap layer) {
        if (redoStack.isEmpty()) {
            return;
        }
        Bitmap state = redoStack.pop();
        undoStack.push(state);
        restore(layer, state);
    }

    /** Frees every copy; the history is empty afterwards. */
    public void release() {
        clear(undoStack);
        clear(redoStack);
        if (base != null) {
            base.recycle();
            base = null;
        }
    }

    private static void restore(Bitmap layer, Bitmap state) {
        layer.eraseColor(Color.TRANSPARENT);
        if (state != null) {
            new Canvas(layer).drawBitmap(state, 0, 0, null);
        }
    }

    private static void clear(Deque<Bitmap> stack) {
        for (Bitmap bitmap : stack) {
            bitmap.recycle();
        }
        stack.clear();
    }
}
