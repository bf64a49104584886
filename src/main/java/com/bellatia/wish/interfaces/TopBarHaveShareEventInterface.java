/*
 * Receiver contract whose single onEvent method takes an EmptyStateEvent.
 */
package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.EmptyStateEvent;

public interface TopBarHaveShareEventInterface {
    void onEvent(EmptyStateEvent event);
}
