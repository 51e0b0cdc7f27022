/*
 * A lazily created singleton that only cancels the alarm aimed at
 * MsgPushService.XinTiaoRTCReceiver. ReconnectAlarmScheduler calls it each time it arms the
 * reconnect alarm.
 */
package com.dravolix.control.service.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dravolix.control.service.MsgPushService;

public class HeartbeatAlarmScheduler {

    private boolean initialized = false;
    private static HeartbeatAlarmScheduler instance;

    private HeartbeatAlarmScheduler() {
    }

    public static HeartbeatAlarmScheduler getInstance() {
        try {
            if (instance == null) {
                instance = new HeartbeatAlarmScheduler();
            }
        } catch (Exception e) {
        }
        return instance;
    }

    public void cancel(Context context) {
        try {
            // The cancel matches only if request code 2 and an intent for the same receiver class
            // equal those the alarm was set with; extras play no part in the match.
            PendingIntent pi = PendingIntent.getBroadcast(context, 2, new Intent(context, MsgPushService.XinTiaoRTCReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
