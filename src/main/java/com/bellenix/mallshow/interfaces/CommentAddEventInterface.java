package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.events.CommentAddEvent;

/**
 * Receiver of CommentAddEvent after a comment is added.
 */
public interface CommentAddEventInterface {

	public void onEvent(CommentAddEvent commentAddEvent);

}
