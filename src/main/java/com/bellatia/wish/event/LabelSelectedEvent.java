package com.bellatia.wish.event;

import com.bellenix.domain.Label;

/**
 * A label was picked in a label list or search.
 */
public class LabelSelectedEvent {

    private final Label label;

    public LabelSelectedEvent(Label label) {
        this.label = label;
    }

    public Label getLabel() {
        return label;
    }
}
