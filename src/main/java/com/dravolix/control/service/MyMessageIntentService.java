/*
 * Receives callbacks from the push SDK. Only onNotification acts on a message: it logs the title,
 * summary and flattened extras, then hands them to MessageBroadcaster. That class stores the
 * summary, broadcasts it and may open the calling screen. The other callbacks (custom messages,
 * opened, clicked-without-action, removed and in-app notifications) only log.
 */
package com.dravolix.control.service;

import android.content.Context;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.dravolix.control.receiver.MessageBroadcaster;
import com.dravolix.control.util.Logger;

import java.util.Map;

public class MyMessageIntentService extends AliyunMessageIntentService {

    /**
     * Flattens the extras into one log string with no separator between entries, in the map's
     * iteration order. For example, a then b gives "Key: a, Value: 1Key: b, Value: 2"; an empty
     * map gives "".
     */
    private String formatExtras(Map<String, String> extras) {
        String ret = "";
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            ret += "Key: " + entry.getKey() + ", Value: " + entry.getValue();
        }
        return ret;
    }

    /**
     * 在这里处理消息传递过来的数据
     */
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        Logger.logDebug("收到一条推送通知2 ： " + title
                + ", summary:" + summary + " extraMap:" + formatExtras(extraMap));
        try {
            // A fresh broadcaster is created per notification; it has no fields, so nothing
            // carries over between messages.
            MessageBroadcaster m = new MessageBroadcaster();
            m.dispatchMessage(context, title, summary, extraMap);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当使用高级接收方法接收消息时，消息通过此方法返回。
     */
    @Override
    protected void onMessage(Context context, CPushMessage message) {
        Logger.logDebug("收到阿里高级接收方式一条推送消息 ： " + message.getTitle()
                + ", content:" + message.getContent());
    }

    /**
     * 处理通知被打开的动作
     */
    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Logger.logDebug("onNotificationOpened ：  : " + title + " : " + summary + " : " + extraMap);

    }


    /**
     * 当无动作通知点击时会触发此回调函数
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Logger.logDebug("onNotificationClickedWithNoAction ：  : " + title + " : " + summary + " : " + extraMap);

    }

    /**
     * 处理通知删除动作
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        Logger.logDebug("onNotificationRemoved ： " + messageId);
    }


    /**
     * 应用内收到通知时回调
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary,
                                               Map<String, String> extraMap, int openType, String openActivity,
                                               String openUrl) {
        Logger.logDebug("onNotificationReceivedInApp ：  : " + title + " : " + summary + "  " + extraMap
                + " : " + openType + " : " + openActivity + " : " + openUrl);
    }
}
