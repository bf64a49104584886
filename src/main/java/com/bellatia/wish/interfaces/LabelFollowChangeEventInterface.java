package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.LabelFollowChangedEvent;

/**
 * Receiver contract for label follow state changes.
 */
public interface LabelFollowChangeEventInterface {
    void onEvent(LabelFollowChangedEvent event);
}
