package com.bellatia.wish.event;

import android.content.Intent;

/**
 * Hands an activity result that the main screen received (e.g. a cropped image) on to the
 * fragment that started the request.
 */
public class ActivityResultEvent {

    private final int requestCode;
    private final Intent data;

    public ActivityResultEvent(int requestCode, Intent data) {
        this.requestCode = requestCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public Intent getData() {
        return data;
    }
}
