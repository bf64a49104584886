package com.bellatia.wish.event;

/**
 * Asks the feed pages of the given feed type code to reload.
 */
public class RefreshRequestEvent {

    private final int type;

    public RefreshRequestEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
