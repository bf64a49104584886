package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.widgets.BaseFragment;

/**
 * Lets a host track which BaseFragment is currently selected.
 */
public interface BackHandledInterface {

	public BaseFragment getSelectedFragment();

	public void setSelectedFragment(BaseFragment selectedFragment);

}
