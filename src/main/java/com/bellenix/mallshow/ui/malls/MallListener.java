package com.bellenix.mallshow.ui.malls;

import com.bellenix.retail.domain.Mall;

/**
 * Told of the taps on a mall's row: an action (1 the questionnaires, 2 the activities) or the shake
 * entry.
 */
public interface MallListener {

    void onAction(Mall mall, int action);

    void onShake(Mall mall, boolean open);
}
