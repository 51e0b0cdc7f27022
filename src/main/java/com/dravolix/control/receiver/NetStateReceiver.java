/*
 * Mirrors network availability into the "netState" preference as "1" or "0" on each broadcast. If
 * the check throws, it records "0", so the flag errs toward offline.
 */
package com.dravolix.control.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravolix.control.network.NetworkUtil;
import com.dravolix.control.util.Prefs;

public class NetStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (NetworkUtil.isNetworkAvailable(context)) {
                Prefs.save(context, "netState", "1");
            } else {
                Prefs.save(context, "netState", "0");
            }
        } catch (Exception e) {
            Prefs.save(context, "netState", "0");
            e.printStackTrace();
        }
    }
}
