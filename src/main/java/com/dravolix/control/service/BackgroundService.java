/*
 * Briefly enters the foreground and then stops itself. It uses the process id as the notification
 * id and the notification built by MsgPushService.foregroundNotification. onDestroy removes that
 * notification.
 */
package com.dravolix.control.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

public class BackgroundService extends Service {
    private final int pid = Process.myPid(); // 后台进程的PID

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported: onBind throws instead of returning a binder.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);
        // 以与 MsgPushService 相同的 id 置为前台，随后立即停止自身
        startForeground(pid, MsgPushService.foregroundNotification(this));
        stopSelf();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // 移除前台通知
        stopForeground(true);

        super.onDestroy();
    }
}
