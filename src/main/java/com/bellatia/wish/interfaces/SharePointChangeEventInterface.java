/*
 * Receiver contract for a share-point change event delivered to onEvent.
 */
package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.SharePointChangeEvent;

public interface SharePointChangeEventInterface {
    void onEvent(SharePointChangeEvent event);
}
