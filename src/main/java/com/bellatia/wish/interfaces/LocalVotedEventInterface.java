package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.FeedsResetEvent;

/**
 * Receiver contract for events posted when the user votes on a feed page.
 */
public interface LocalVotedEventInterface {
    void onEvent(FeedsResetEvent event);
}
