package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.ImageSelectedEvent;

/**
 * Receiver of ImageSelectedEvent; the parameter type is ImageSelectedEvent.
 */
public interface ImageSelectedEventInterface {

	public void onEvent(ImageSelectedEvent event);

}
