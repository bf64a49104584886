package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.events.LabelAddedEvent;

/**
 * Receiver of LabelAddedEvent; the parameter type is LabelAddedEvent.
 */
public interface LabelSelectedEventInterface {

	public void onEvent(LabelAddedEvent event);

}
