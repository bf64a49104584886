package com.bellatia.wish.event;

import com.bellenix.domain.Label;

/**
 * The user followed or unfollowed a label; the label carries the new state.
 */
public class LabelFollowChangedEvent {

    private final Label label;

    public LabelFollowChangedEvent(Label label) {
        this.label = label;
    }

    public Label getLabel() {
        return label;
    }
}
