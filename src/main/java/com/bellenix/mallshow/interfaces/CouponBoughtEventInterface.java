/*
 * Single-method listener that receives each CouponBoughtEvent through onEvent.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.events.CouponBoughtEvent;

public interface CouponBoughtEventInterface {

	public void onEvent(CouponBoughtEvent couponBoughtEvent);

}
