package com.bellatia.wish.event;

/**
 * Tells the wishes screen whether its feed list has data; false switches it to the empty view.
 */
public class EmptyStateEvent {

    private final Boolean hasData;

    public EmptyStateEvent(boolean hasData) {
        this.hasData = hasData;
    }

    public Boolean hasData() {
        return hasData;
    }
}
