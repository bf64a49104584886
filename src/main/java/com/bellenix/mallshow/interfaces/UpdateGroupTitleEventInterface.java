/*
 * Single-method listener that receives each UpdateGroupTitleEvent through onEvent.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.events.UpdateGroupTitleEvent;

public interface UpdateGroupTitleEventInterface {

	public void onEvent(UpdateGroupTitleEvent updateGroupTitleEvent);

}
