/*
 * Pairs a setter that takes a WishFragment with a no-argument shareWishForShare action.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.ui.wish.WishFragment;

public interface WishShareHandleInterface {

	public void shareWishForShare();

	public void setWishFragmentForShare(WishFragment wishFragment);

}
