package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.FeedListEvent;

/**
 * Receiver contract for pages of feeds delivered to a label or category grid.
 */
public interface LabelsChangeEventInterface {
    void onEvent(FeedListEvent event);
}
