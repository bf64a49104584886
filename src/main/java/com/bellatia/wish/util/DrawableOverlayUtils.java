package com.bellatia.wish.util;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import com.bellenix.domain.Sticker;
import com.bellatia.wish.widgets.LabelView;
import com.bellatia.wish.widgets.MyImageViewDrawableOverlay;
import com.bellatia.wish.widgets.StickerView;

/**
 * Puts labels and stickers on the overlay of a wish's photos and takes them off again.
 */
public class DrawableOverlayUtils {

    public interface StickerSelectedListener {
        void onStickerRemoved(Sticker sticker);
    }

    /** Places the label at (left, top) of the container; its taps go to the overlay's listener. */
    public static void addLabelView(final MyImageViewDrawableOverlay overlay, RelativeLayout container,
                                    final LabelView labelView, int left, int top) {
        labelView.addTo(container, left, top);
        labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (overlay.getDrawableEventListener() != null) {
                    overlay.getDrawableEventListener().onClick(labelView);
                }
            }
        });
        labelView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (overlay.getDrawableEventListener() != null) {
                    overlay.getDrawableEventListener().onLabelLongClick(labelView);
                }
                return true;
            }
        });
    }

    public static void removeLabelView(MyImageViewDrawableOverlay overlay, RelativeLayout container, LabelView labelView) {
        container.removeView(labelView);
    }

    /**
     * Puts the sticker's bitmap in the middle of the overlay, a third of its width wide, selected;
     * the listener hears when the person takes it off. Null when the sticker has no bitmap.
     */
    public static StickerView addStickerView(MyImageViewDrawableOverlay overlay, Context context, final Sticker sticker,
                                             final StickerSelectedListener listener) {
        if (sticker.getBitmap() == null) {
            return null;
        }
        float width = Math.max(1, overlay.getWidth()) / 3f;
        float height = width * sticker.getBitmap().getHeight() / sticker.getBitmap().getWidth();
        float left = (overlay.getWidth() - width) / 2;
        float top = (overlay.getHeight() - height) / 2;
        StickerView view = new StickerView(sticker.getBitmap(), new RectF(left, top, left + width, top + height));
        view.setSticker(sticker);
        overlay.setOnStickerRemovedListener(new MyImageViewDrawableOverlay.OnStickerRemovedListener() {
            @Override
            public void onRemoved(StickerView removed) {
                if (listener != null && removed.getSticker() != null) {
                    listener.onStickerRemoved(removed.getSticker());
                }
            }
        });
        overlay.addSticker(view);
        return view;
    }
}
