/*
 * Reports whether the GPS and network location providers are enabled. Both checks return false if
 * the LocationManager throws a SecurityException, and log its message under a "SystemUtils" tag.
 * locationManager must not be null.
 */
package com.bellatia.wish.util;

import android.location.LocationManager;
import android.util.Log;

/**
 * 判断设备的GPS定位和网络定位是否可用
 */
public class LocationUtil {

    /**
     * A false result covers both a disabled provider and a refused check.
     */
    public static boolean isGpsEnabled(LocationManager locationManager) {
        boolean isOpenGps = false;
        try {
            isOpenGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (SecurityException exception) {
            if (exception.getMessage() != null) {
                Log.d("SystemUtils", exception.getMessage());
            }
        }
        return isOpenGps;
    }

    public static boolean isNetworkEnabled(LocationManager locationManager) {
        boolean isOpenNetwork = false;
        try {
            isOpenNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException exception) {
            if (exception.getMessage() != null) {
                Log.d("SystemUtils", exception.getMessage());
            }
        }
        return isOpenNetwork;
    }

}
