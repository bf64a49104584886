/*
 * Single-method handler that takes the ObjectImage tied to a banner click.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.retail.domain.ObjectImage;

public interface BannerClickHandleInterface {

	public void handleBannerClick(ObjectImage objectImage);

}
