package com.bellatia.wish.interfaces;

import com.bellatia.wish.widgets.BackHandleableFragment;

/**
 * Host that tracks which fragment is selected, so a back press can go to it first.
 */
public interface BackHandledInterface {

    BackHandleableFragment getSelectedFragment();

    void setSelectedFragment(BackHandleableFragment fragment);
}
