/*
 * Single-method listener that receives each StickerAddedEvent through onEvent.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.events.StickerAddedEvent;

public interface StickerSelectedEventInterface {

	public void onEvent(StickerAddedEvent event);

}
