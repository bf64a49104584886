/*
 * Receiver contract for a third-party login event delivered to onEvent.
 */
package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.ThirdPartyLoginEvent;

public interface ThirdPartyLoginEventInterface {
    void onEvent(ThirdPartyLoginEvent event);
}
