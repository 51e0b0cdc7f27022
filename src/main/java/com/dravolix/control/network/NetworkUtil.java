/*
 * Reports whether the device has a connected mobile-data or Wi-Fi network, asking the
 * ConnectivityManager system service.
 */
package com.dravolix.control.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    /**
     * 判断是否有网络
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        // Stays false if the service lookup or a query throws, so any failure reads as offline.
        boolean result = false;
        try{
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Either transport counts; a type the device lacks yields null info and counts as
            // disconnected, and other types such as Ethernet are not checked.
            result = ((mobileInfo != null && mobileInfo.isConnected()) || (wifiInfo != null && wifiInfo.isConnected()));
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return result;
    }
}
