/*
 * Arms a wakeup alarm that fires MsgPushService.JianLiLianJieRTCReceiver after a delay that grows
 * with the attempt count. The count is held in this eagerly created singleton. The receiver
 * re-arms the alarm and then raises the count, so the alarms form a chain with backoff. Each
 * arming also cancels the heartbeat alarm.
 */
package com.dravolix.control.service.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.dravolix.control.config.AppConfig;
import com.dravolix.control.service.MsgPushService;

public class ReconnectAlarmScheduler {
    private static ReconnectAlarmScheduler instance = new ReconnectAlarmScheduler();
    public static ReconnectAlarmScheduler getInstance() {
        return instance;
    }
    private ReconnectAlarmScheduler() {
    }
    private int attempts = 0;
    public void schedule(Context parentContext) {
        try {
            // 30次以后使用默认间隔
            int timeout = AppConfig.connectTimeout;
            // The count is read through the singleton, which is this same instance. For example, a
            // count of 15 fails the first test and passes the second, giving 12000 ms.
            if (ReconnectAlarmScheduler.getInstance().getAttempts() < 10) {
                // 前10次每8秒一次
                timeout = 8 * 1000;
            } else if (ReconnectAlarmScheduler.getInstance().getAttempts() < 20) {
                // 第10-19次每12秒一次
                timeout = 12 * 1000;
            } else if (ReconnectAlarmScheduler.getInstance().getAttempts() < 30) {
                // 第20-29次每30秒一次
                timeout = 30 * 1000;
            }
            // Request code 1 with FLAG_UPDATE_CURRENT yields one shared PendingIntent, so
            // re-arming replaces any pending reconnect alarm instead of adding another.
            PendingIntent pi = PendingIntent.getBroadcast(parentContext, 1,
                    new Intent(parentContext, MsgPushService.JianLiLianJieRTCReceiver.class),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) parentContext.getSystemService(Context.ALARM_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(
                        AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + timeout,
                        pi
                );
            } else {
                // Before API 19 a repeating alarm at the same interval is used. From KitKat on,
                // each exact one-shot is re-armed by the receiver.
                am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeout,
                        timeout, pi);
            }
            // cancel heartbeat alarm
            HeartbeatAlarmScheduler.getInstance().cancel(parentContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public int getAttempts() {
        return this.attempts;
    }
    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }
}
