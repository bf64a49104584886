package com.bellatia.wish.interfaces;

import android.content.Intent;

/**
 * Handles an intent delivered from a notification tap or a scan result.
 */
public interface NotificationHandleInterface {

    void handleIntent(Intent intent);
}
