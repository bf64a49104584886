package com.bellatia.wish.event;

/**
 * Shows or hides the main screen's "go to top" tip.
 */
public class TopTipEvent {

    private final boolean show;

    public TopTipEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
