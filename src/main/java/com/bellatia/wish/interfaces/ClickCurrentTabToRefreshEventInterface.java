package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.ExploreRefreshEvent;

/**
 * Receiver contract for tab taps that ask the tab's pages to scroll to the top or refresh.
 */
public interface ClickCurrentTabToRefreshEventInterface {
    void onEvent(ExploreRefreshEvent event);
}
