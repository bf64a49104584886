/*
 * Single-method listener that receives each MallSwitchEvent through onEvent.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.events.MallSwitchEvent;

public interface MallSwitchEventInterface {

	public void onEvent(MallSwitchEvent mallSwitchEvent);

}
