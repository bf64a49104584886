/*
 * Single-method listener that receives each QRScannedEvent through onEvent.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.events.QRScannedEvent;

public interface QRScannedEventInterface {

	public void onEvent(QRScannedEvent qrScannedEvent);

}
