/*
 * On the boot-completed broadcast it logs and starts push initialization, passing a string that
 * names the source. The unlock broadcast is matched but does nothing.
 */
package com.dravolix.control.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravolix.control.push.AliPushInitializer;
import com.dravolix.control.util.Logger;

public class BootBroadcastReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
// 获取intent的action
        String action = intent.getAction();
        if(action.equals("android.intent.action.BOOT_COMPLETED")){//开机广播
            Logger.logDebug("随系统启动");
            AliPushInitializer.start(context,"从随系统启动广播");
        }else if (action.equals("android.intent.action.USER_PRESENT")) {//解锁广播
        }


    }

}
