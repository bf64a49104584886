/*
 * Inner side of a pull-down pair that takes an outside callback and switches the loading display
 * on or off.
 */
package com.bellenix.mallshow.interfaces;

public interface PullViewInSideInterface {

	public void onPullDownOutSide(PullViewOutSideInterface pullViewOutSideInterface);

	public void setShouldShowLoading(boolean enable);

}
