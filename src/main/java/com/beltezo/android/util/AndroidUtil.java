/*
 * Static, stateless lookups: the version name from the package manager for this app's own package,
 * and brand and model from Build.
 */
package com.beltezo.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Device and app facts sent with every request.
 */
public class AndroidUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup gives an empty string instead of the checked exception.
            return "";
        }
    }

    public static String getDeviceBrand(Context context) {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
