/*
 * Callback telling a container which Label the user clicked.
 */
package com.bellatia.wish.interfaces;

import com.bellenix.domain.Label;

public interface SearchLabelsContainer {
    void onLabelClicked(Label label);
}
