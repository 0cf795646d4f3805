/*
 * Static lookups: the app version name from the package manager, and the OS release and device
 * model from Build.
 */
package com.galvovex.bdyldoctorapp.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * App and device info for NativeToolModule.
 */
public class NativeTool {
    /**
     * The app's version name from the package manager, or null when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getSystemVersion() {
        // RELEASE is the user-visible version string, not the numeric API level.
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        // MODEL is the device name that the manufacturer sets for end users.
        return Build.MODEL;
    }
}
