/*
 * Receiver contract for a stop-toast event delivered to onEvent.
 */
package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.StopToastEvent;

public interface StopToastEventInterface {
    void onEvent(StopToastEvent event);
}
