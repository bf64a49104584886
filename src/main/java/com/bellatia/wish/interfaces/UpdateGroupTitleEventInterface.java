/*
 * Receiver contract for an update-group-title event delivered to onEvent.
 */
package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.UpdateGroupTitleEvent;

public interface UpdateGroupTitleEventInterface {
    void onEvent(UpdateGroupTitleEvent event);
}
