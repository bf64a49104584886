/*
 * Receiver contract whose single onEvent method takes a FeedsRefreshRequestEvent.
 */
package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.FeedsRefreshRequestEvent;

public interface UserLoginStateChangeEventInterface {
    void onEvent(FeedsRefreshRequestEvent event);
}
