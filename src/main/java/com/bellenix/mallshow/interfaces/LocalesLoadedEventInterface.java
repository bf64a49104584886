/*
 * Single-method listener that receives each LocalesLoadedEvent through onEvent.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.events.LocalesLoadedEvent;

public interface LocalesLoadedEventInterface {

	public void onEvent(LocalesLoadedEvent event);

}
