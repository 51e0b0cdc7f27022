/*
 * Answers a React Native callback once with the GPS position as a JSON string of lat and lon. One
 * shared instance keeps the callback, a hasResponded flag and the location manager;
 * requestLocation resets them, replies at once from the last known GPS fix when there is one, and
 * otherwise waits for the listener's first update, which replies and unregisters itself. Errors
 * before any reply go to the callback's second argument.
 */
package com.dravolix.control.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.facebook.react.bridge.Callback;
import com.dravolix.control.MainApplication;

import org.json.JSONObject;

public class LocationHelper {
    private Location lastLocation;
    private LocationManager locationManager;
    private static LocationHelper instance = new LocationHelper();

    public static LocationHelper getInstance() {
        return instance;
    }

    /**
     * Guards the callback, since a React Native bridge callback may be invoked only once; every
     * reply path checks or sets it first.
     */
    private boolean hasResponded = false;
    private Callback callback;

    public void requestLocation(Context context, Callback callback) {
        try {
            // A new call resets the flag and replaces the callback, so a request still waiting on
            // the listener answers the newest caller.
            this.hasResponded = false;
            this.callback = callback;
            //获取地理位置管理器
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // On Android 6.0+ with neither location permission, opens the location settings screen
            // and carries on; the location calls below then throw SecurityException, which the
            // catch reports through the callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Intent i = new Intent();
                    i.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(i);
                }
            }
            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // A latitude of exactly 0 counts as no fix. With a fix the reply goes out at once, yet
            // updates are still requested, so the listener's first update only unregisters it.
            if (lastLocation != null && lastLocation.getLatitude() != 0) {
                double lat = lastLocation.getLatitude();//获取纬度
                double lon = lastLocation.getLongitude();//获取经度
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("lat", lat);
                jsonObject.put("lon", lon);
                this.callback.invoke(jsonObject.toString(), null);
                this.hasResponded = true;
                //监视地理位置变化
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener);
            } else {
                // Updates arrive at most every 1000 ms and after 1 m of movement; the first one
                // answers the callback.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Skips the error reply when a position was already sent, e.g. if
            // requestLocationUpdates throws after the immediate answer.
            if (!hasResponded) {
                hasResponded = true;
                this.callback.invoke(null, ex.getMessage());
            }
        }
    }

    private LocationListener locationListener = new LocationListener() {
        // Unregisters on the first update either way. If building the JSON fails, it still answers
        // once with lat and lon of -1 so the caller is not left waiting.
        @Override
        public void onLocationChanged(Location location) {
            if (hasResponded) {
                locationManager.removeUpdates(locationListener);
                return;
            }
            hasResponded = true;
            locationManager.removeUpdates(locationListener);
            try {
                lastLocation = location;
                double lat = lastLocation.getLatitude();//获取纬度

                double lon = lastLocation.getLongitude();//获取经度

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("lat", lat);
                jsonObject.put("lon", lon);
                callback.invoke(jsonObject.toString(), null);
            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    int lat = -1;
                    int lon = -1;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("lat", lat);
                    jsonObject.put("lon", lon);
                    callback.invoke(jsonObject.toString(), null);
                } catch (Exception ex1) {
                    ex1.printStackTrace();

                }

            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        // Refreshes lastLocation from the newly enabled provider when a location permission is
        // held; it does not answer the callback.
        @Override
        public void onProviderEnabled(String provider) {
            if (ActivityCompat.checkSelfPermission(MainApplication.appContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MainApplication.appContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // TODO: Consider calling
                //    ActivityCompat#requestPermissions
                // here to request the missing permissions, and then overriding
                //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                //                                          int[] grantResults)
                // to handle the case where the user grants the permission. See the documentation
                // for ActivityCompat#requestPermissions for more details.
                return;
            }
            lastLocation = locationManager.getLastKnownLocation(provider);
        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };


}
