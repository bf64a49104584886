package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.FeedShareEvent;

/**
 * Receiver contract for the result of posting a newly created wish.
 */
public interface CreatedResultEventInterface {
    void onEvent(FeedShareEvent event);
}
