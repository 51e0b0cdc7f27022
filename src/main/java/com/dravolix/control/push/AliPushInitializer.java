/*
 * Brings up the push client. init initialises the factory, registers the device, and logs either
 * success with the device id or failure with its code and message, each tagged with the caller's
 * from string. start runs init, then starts MsgPushService, then schedules the first reconnect
 * alarm, in that order.
 */
package com.dravolix.control.push;

import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.dravolix.control.service.MsgPushService;
import com.dravolix.control.service.alarm.ReconnectAlarmScheduler;
import com.dravolix.control.util.Logger;

public class AliPushInitializer {
    /**
     * 初始化推送并注册设备, from 只用于日志.
     */
    public static void init(Context context, final String from) {
        // The factory is initialised first because the next line takes the cloud push service from
        // it.
        PushServiceFactory.init(context);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // The device id is read inside the success callback, once registration has
                // reported success.
                Logger.logDebug("阿里云推送注册成功(" + from + ") deviceId:" + pushService.getDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Logger.logDebug("阿里云推送注册失败(" + from + ") " + errorCode + ":" + errorMessage);
            }
        });
    }

    /**
     * 开机启动: 初始化推送, 启动保活服务, 安排第一次重连定时器.
     */
    public static void start(Context context, String from) {
        init(context, from);
        context.startService(new Intent(context, MsgPushService.class));
        ReconnectAlarmScheduler.getInstance().schedule(context);
    }
}
