package com.bellatia.wish.event;

/**
 * The share targets pager reached its first (1) or last (2) item; the page dots follow.
 */
public class SharePointChangeEvent {

    private final int position;

    public SharePointChangeEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Same as {@link #getPosition()}.
     */
    public int getIndex() {
        return position;
    }
}
