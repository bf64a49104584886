/*
 * Single-method listener that receives each LoginEvent through onEvent.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.events.LoginEvent;

public interface UserLoginStateChangeEventInterface {

	public void onEvent(LoginEvent loginEvent);

}
