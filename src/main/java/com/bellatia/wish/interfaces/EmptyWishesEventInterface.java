package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.RefreshRequestEvent;

/**
 * Receiver contract for requests to reload a feed list (e.g. one that came back empty).
 */
public interface EmptyWishesEventInterface {
    void onEvent(RefreshRequestEvent event);
}
