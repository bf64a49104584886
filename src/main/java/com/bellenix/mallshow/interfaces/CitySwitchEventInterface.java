/*
 * Single-method listener that receives each CityChangedEvent through onEvent.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.events.CityChangedEvent;

public interface CitySwitchEventInterface {

	public void onEvent(CityChangedEvent cityChangedEvent);

}
