/*
 * Single-method listener that receives each UsedCouponEvent through onEvent.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.events.UsedCouponEvent;

public interface UserCouponUsedEventInterface {

	public void onEvent(UsedCouponEvent usedCouponEvent);

}
