package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.events.ImageLoadedEvent;

/**
 * Receiver of ImageLoadedEvent; the parameter type is ImageLoadedEvent.
 */
public interface ImageSelectedEventInterface {

	public void onEvent(ImageLoadedEvent event);

}
