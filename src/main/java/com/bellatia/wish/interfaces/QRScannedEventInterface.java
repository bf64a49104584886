/*
 * Receiver contract for a QR-scanned event delivered to onEvent.
 */
package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.QrScannedEvent;

public interface QRScannedEventInterface {
    void onEvent(QrScannedEvent event);
}
