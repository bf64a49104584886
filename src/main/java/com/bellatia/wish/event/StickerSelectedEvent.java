/*
 * Wraps one Sticker in an immutable object, set once in the constructor and read back unchanged.
 */
package com.bellatia.wish.event;

import com.bellenix.domain.Sticker;

/**
 * A sticker was chosen.
 */
public class StickerSelectedEvent {
    private final Sticker sticker;

    /**
     * No null check is made, so a null sticker is stored and returned as is.
     */
    public StickerSelectedEvent(Sticker sticker) {
        this.sticker = sticker;
    }

    public Sticker getSticker() {
        return sticker;
    }
}
