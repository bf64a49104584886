package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.CommentDeletedEvent;

/**
 * Receiver contract for comments deleted from a feed.
 */
public interface CommentDeleteEventInterface {
    void onEvent(CommentDeletedEvent event);
}
