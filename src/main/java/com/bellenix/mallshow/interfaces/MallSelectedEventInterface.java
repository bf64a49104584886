/*
 * Single-method listener that receives each MallSelectedEvent through onEvent.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.events.MallSelectedEvent;

public interface MallSelectedEventInterface {

	public void onEvent(MallSelectedEvent event);

}
