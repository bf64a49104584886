/*
 * Receiver contract for a set-selection event delivered to onEvent.
 */
package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.SetSelectionEvent;

public interface SetSelectionEventInterface {
    void onEvent(SetSelectionEvent event);
}
