package com.bellatia.wish.event;

import android.content.Intent;

/**
 * A QR code was scanned; the intent carries the scan result to route.
 */
public class QrScannedEvent {

    private final Intent intent;

    public QrScannedEvent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
