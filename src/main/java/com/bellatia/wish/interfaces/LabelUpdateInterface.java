package com.bellatia.wish.interfaces;

import com.bellenix.domain.Label;

/**
 * Receives the full label record once it has been loaded.
 */
public interface LabelUpdateInterface {

    void updateLabel(Label label);
}
