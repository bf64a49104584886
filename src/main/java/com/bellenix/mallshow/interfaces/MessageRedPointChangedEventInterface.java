package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.events.MessageRedPointClearedEvent;

/**
 * Receiver of MessageRedPointClearedEvent for the message badge.
 */
public interface MessageRedPointChangedEventInterface {

	public void onEvent(MessageRedPointClearedEvent messageRedPointClearedEvent);

}
