package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.CommentAddedEvent;

/**
 * Receiver of CommentAddedEvent after a comment is added.
 */
public interface CommentAddEventInterface {

	public void onEvent(CommentAddedEvent commentAddEvent);

}
