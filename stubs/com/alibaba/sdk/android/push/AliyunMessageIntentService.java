// Stand-in for the Aliyun push SDK (not served by any registry) and its push server: a message is
// delivered by starting the service with an intent; its "type" extra picks the callback and the
// other extras fill in its arguments ("extraMap" holds a JSON object).
package com.alibaba.sdk.android.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns each intent it is started with into at most one call of the abstract callbacks that a
 * subclass implements; an intent with no "type" extra, or an unmatched one, calls nothing, and
 * where a callback takes a map, a missing "extraMap" gives an empty map, as does malformed JSON
 * after its stack trace is printed.
 */
public abstract class AliyunMessageIntentService extends IntentService {
    public AliyunMessageIntentService() {
        super("AliyunMessageIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        String extraMap = intent.getStringExtra("extraMap");
        switch (String.valueOf(intent.getStringExtra("type"))) {
            case "notification":
                onNotification(this, title, summary, toMap(extraMap));
                break;
            case "message":
                onMessage(this, new CPushMessage(title, intent.getStringExtra("content")));
                break;
            case "opened":
                onNotificationOpened(this, title, summary, extraMap);
                break;
            case "clickedWithNoAction":
                onNotificationClickedWithNoAction(this, title, summary, extraMap);
                break;
            case "removed":
                onNotificationRemoved(this, intent.getStringExtra("messageId"));
                break;
            case "receivedInApp":
                onNotificationReceivedInApp(this, title, summary, toMap(extraMap), intent.getIntExtra("openType", 0),
                        intent.getStringExtra("openActivity"), intent.getStringExtra("openUrl"));
                break;
        }
    }

    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json == null ? "{}" : json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
                                                        Map<String, String> extraMap, int openType,
                                                        String openActivity, String openUrl);
}
