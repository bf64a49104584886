package com.bellatia.wish.event;

/**
 * Drives the feed pages' countdown and the finger tutorial mask.
 */
public class FingerMaskEvent {

    /**
     * What to do with the countdown, or SHOW_FINGER_MASK to show the tutorial.
     */
    public enum FingerMaskAction {
        START,
        CANCEL,
        CANCEL_AND_START,
        PAUSE,
        START_PAUSE,
        START_PAUSE_OR_RESTART,
        SHOW_FINGER_MASK
    }

    private final FingerMaskAction action;

    public FingerMaskEvent(FingerMaskAction action) {
        this.action = action;
    }

    public FingerMaskAction getAction() {
        return action;
    }
}
