/*
 * Receiver contract for a user info change event delivered to onEvent.
 */
package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.UserInfoChangeEvent;

public interface UserInfoChangeEventInterface {
    void onEvent(UserInfoChangeEvent event);
}
