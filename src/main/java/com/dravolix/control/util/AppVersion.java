/*
 * Reads this app's versionCode from its own package info; any failure is printed and the method
 * returns 0.
 */
package com.dravolix.control.util;

import android.content.Context;

public class AppVersion {
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
