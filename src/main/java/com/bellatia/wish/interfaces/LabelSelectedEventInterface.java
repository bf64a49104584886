package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.LabelSelectedEvent;

/**
 * Receiver of LabelSelectedEvent; the parameter type is LabelSelectedEvent.
 */
public interface LabelSelectedEventInterface {

	public void onEvent(LabelSelectedEvent event);

}
