/*
 * Reports whether the running SDK level lies in the inclusive range M to R.
 */
package com.dravolix.control.util;

import android.os.Build;

public class LocationServiceChecker {
    /**
     * Android 6 到 11 上扫描蓝牙需要打开位置开关; 12 及以上由调用方另行判断.
     */
    public static boolean needsLocationSwitch() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R;
    }
}
