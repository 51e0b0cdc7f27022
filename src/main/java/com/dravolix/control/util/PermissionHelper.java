/*
 * Runtime permission helpers bound to an activity, plus a check of the device location switch.
 * getMissing collects the permissions not yet granted. hasPermissions only tests that list for
 * emptiness, while requestPermissions asks the system for exactly those entries.
 */
package com.dravolix.control.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;
import androidx.core.location.LocationManagerCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    /**
     * 全部已授权时返回 true, 否则申请缺少的权限并返回 false.
     */
    public static boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = getMissing(activity, permissions);
        if (missing.isEmpty()) {
            return true;
        }
        // The request is asynchronous: false here means the outcome reaches the activity's
        // permission callback later with this requestCode, not that permission was refused.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    public static boolean hasPermissions(Activity activity, String[] permissions) {
        return getMissing(activity, permissions).isEmpty();
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return LocationManagerCompat.isLocationEnabled(locationManager);
    }

    private static List<String> getMissing(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        // An empty array leaves the list empty, so both callers report everything granted.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
