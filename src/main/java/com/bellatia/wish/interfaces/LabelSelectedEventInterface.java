package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.LabelSelectedEvent;

/**
 * Receiver contract for picked labels.
 */
public interface LabelSelectedEventInterface {
    void onEvent(LabelSelectedEvent event);
}
