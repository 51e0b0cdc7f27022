/*
 * A sticky service that puts itself in the foreground on every start command, using the process id
 * as the notification id. On API 18 and later it also starts BackgroundService. It then reads an
 * optional "type" extra. The nested JianLiLianJieRTCReceiver handles the reconnect alarm: it
 * re-arms the alarm, starts this service and raises the attempt count, which lengthens later
 * delays.
 */
package com.dravolix.control.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;

import com.dravolix.control.R;
import com.dravolix.control.service.alarm.ReconnectAlarmScheduler;
import com.dravolix.control.util.Logger;

public class MsgPushService extends Service {
    private final int pid = Process.myPid(); // 后台进程的PID

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is driven only by start
        // commands.
        return null;
    }
@Override
public void onStart(Intent intent, int startId) {
}
    @Override
    public void onCreate() {
        try {
            Logger.logDebug("msgPushService onCreate");
        } catch (Exception e) {
            Logger.logDebug("onCreate 异常");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            super.onStartCommand(intent, flags, startId);
            startForegroundSafely();
            // Extras are optional; the alarm receiver's start intent carries none, so in that case
            // this block is skipped.
            if (intent != null && intent.getExtras() != null) {
                String type = intent.getExtras().getString("type");
                if (type.equals("write")) {
                    String value = intent.getExtras().getString("value");
                } else if (type.equals("query")) {
                    String value = intent.getExtras().getString("value");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent, which the check above handles.
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 将此Service置为前台服务，API 18 及以上同时启动 BackgroundService。
     */
    private void startForegroundSafely() {
        try {
            // Below API 18 a bare Notification is accepted. From API 18 on, the notification built
            // with an icon (and with a channel on API 26+) is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                startForeground(pid, new Notification());
            } else {
                Intent intent = new Intent(this, BackgroundService.class);
                startService(intent);
                startForeground(pid, foregroundNotification(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The foreground notification that MsgPushService and BackgroundService share: Android 8 and
     * later refuse one without a small icon and an existing channel.
     */
    static Notification foregroundNotification(Context context) {
        Notification.Builder builder = new Notification.Builder(context).setSmallIcon(android.R.drawable.ic_dialog_info);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so calling
            // this on every start is harmless.
            context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    "msgPush", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
            builder.setChannelId("msgPush");
        }
        return builder.build();
    }

    public static class XinTiaoRTCReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /*
     * 建立连接定时器触发时，重新安排定时器并启动服务，
     * 将由 onStartCommand 进行处理
     *
     */
    public static class JianLiLianJieRTCReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.logDebug("建立连接定时器被触发 ");
            // 安排下一次重连
            ReconnectAlarmScheduler.getInstance().schedule(context);
            Intent startSrv = new Intent(context, MsgPushService.class);
            context.startService(startSrv);

            try {
                ReconnectAlarmScheduler.getInstance().setAttempts(ReconnectAlarmScheduler.getInstance().getAttempts() + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
