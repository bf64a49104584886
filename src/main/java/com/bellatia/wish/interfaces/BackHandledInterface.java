package com.bellatia.wish.interfaces;

import com.bellatia.wish.widgets.BackHandleableFragment;

/**
 * Lets a host track which BackHandleableFragment is currently selected.
 */
public interface BackHandledInterface {

	public BackHandleableFragment getSelectedFragment();

	public void setSelectedFragment(BackHandleableFragment selectedFragment);

}
