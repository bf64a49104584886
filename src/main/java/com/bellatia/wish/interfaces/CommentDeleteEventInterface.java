package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.CommentDeletedEvent;

/**
 * Receiver of CommentDeletedEvent after a comment is deleted.
 */
public interface CommentDeleteEventInterface {

	public void onEvent(CommentDeletedEvent commentDeleteEvent);

}
