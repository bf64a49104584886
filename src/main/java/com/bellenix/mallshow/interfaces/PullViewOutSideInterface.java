/*
 * Single callback for a successful pull-down, passed to PullViewInSideInterface.onPullDownOutSide.
 */
package com.bellenix.mallshow.interfaces;

public interface PullViewOutSideInterface {

	public void onPullDownSuccessful();

}
