/*
 * Receiver contract for a switch-to-mine event delivered to onEvent.
 */
package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.SwitchToMineEvent;

public interface SwitchToMineEventInterface {
    void onEvent(SwitchToMineEvent event);
}
