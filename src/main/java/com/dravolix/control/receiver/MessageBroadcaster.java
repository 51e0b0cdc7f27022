/*
 * Turns one push message into app-wide signals. It stores the summary, broadcasts it with the
 * serialized extras, and for message types 103 or 5 opens the calling screen with the title. Any
 * exception is printed and swallowed, so steps that completed before a failure stay done.
 */
package com.dravolix.control.receiver;

import android.content.Context;
import android.content.Intent;

import com.dravolix.control.activity.ShowCallingActivity;
import com.dravolix.control.util.MapSerializer;
import com.dravolix.control.util.NumberParser;
import com.dravolix.control.util.Prefs;

import java.util.Map;

public class MessageBroadcaster {

    public void dispatchMessage(Context context, String title, String summary, Map<String,String> extraMap) {
        try {
            Prefs.save(context, "haveNewMessage", summary);
            Intent msgIntent = new Intent();
            msgIntent.putExtra("key", "haveNewMessage");
            msgIntent.putExtra("value", summary);
            msgIntent.putExtra("extra",  MapSerializer.serialize(extraMap));
            msgIntent.setAction("com.vcom.rnmessage");


            context.sendBroadcast(msgIntent);
            // 有消息来，要呼叫振铃
            if(NumberParser.parse(extraMap.get("msg_type")) == 103 || NumberParser.parse(extraMap.get("msg_type")) == 5) {
                // 启动振铃
                Intent calIntent = new Intent(context, ShowCallingActivity.class);
                calIntent.putExtra("content", title);
                // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may be a service
                // rather than an Activity.
                calIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(calIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
