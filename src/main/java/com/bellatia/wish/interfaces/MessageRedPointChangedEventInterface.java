package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.MessageRedPointChangedEvent;

/**
 * Receiver of MessageRedPointChangedEvent for the message badge.
 */
public interface MessageRedPointChangedEventInterface {

	public void onEvent(MessageRedPointChangedEvent messageRedPointClearedEvent);

}
