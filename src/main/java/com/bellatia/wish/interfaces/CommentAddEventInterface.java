package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.CommentAddedEvent;

/**
 * Receiver contract for comments added to a feed.
 */
public interface CommentAddEventInterface {
    void onEvent(CommentAddedEvent event);
}
