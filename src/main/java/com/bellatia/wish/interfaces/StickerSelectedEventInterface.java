/*
 * Receiver contract for a sticker-selected event delivered to onEvent.
 */
package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.StickerSelectedEvent;

public interface StickerSelectedEventInterface {
    void onEvent(StickerSelectedEvent event);
}
