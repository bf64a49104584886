package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.TopTipEvent;

/**
 * Receiver contract for showing or hiding the go-to-top tip.
 */
public interface GoTopTipHiddenShowEventInterface {
    void onEvent(TopTipEvent event);
}
