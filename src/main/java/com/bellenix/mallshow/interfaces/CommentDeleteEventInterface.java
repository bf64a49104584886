package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.events.CommentDeleteEvent;

/**
 * Receiver of CommentDeleteEvent after a comment is deleted.
 */
public interface CommentDeleteEventInterface {

	public void onEvent(CommentDeleteEvent commentDeleteEvent);

}
