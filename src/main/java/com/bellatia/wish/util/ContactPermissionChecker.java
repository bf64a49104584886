package com.bellatia.wish.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Whether the app may read the phone's contacts (READ_CONTACTS granted), checked before the
 * contact-friends screen opens.
 */
public class ContactPermissionChecker {

    private final Context context;

    public ContactPermissionChecker(Context context) {
        this.context = context;
    }

    public boolean hasContactPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasPermission() {
        return hasContactPermission();
    }
}
