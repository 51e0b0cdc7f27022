/*
 * Records in shared preferences that a Bluetooth ACL link has come up by setting "bleState" to
 * "1". A static timestamp drops any connect broadcast that arrives within five seconds of the last
 * accepted one.
 */
package com.dravolix.control.receiver;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravolix.control.util.Prefs;

/*
蓝牙连接广播接收器
 */
public class BluetoothStateBroadcastReceive extends BroadcastReceiver {

    //避免并发
    private static volatile long lastTriggerTime = 0L;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        BluetoothDevice device = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        switch (action) {
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                // 如果距离上次时间过短，忽略，避免并发
                if (System.currentTimeMillis() - lastTriggerTime < 5000) {
                    System.out.println("多次并发，返回");
                    return;
                }
                //蓝牙变成可用
                Prefs.save(context, "bleState", "1");
                // The timestamp is set only for accepted broadcasts, so ignored ones do not extend
                // the window; e.g. connects at 0 s, 3 s and 6 s save at 0 s and 6 s.
                lastTriggerTime = System.currentTimeMillis();
                break;
        }
    }
}
