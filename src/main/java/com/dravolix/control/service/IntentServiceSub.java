package com.dravolix.control.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.dravolix.control.activity.ShowCallingActivity;

//启动呼叫界面的服务
public class IntentServiceSub extends IntentService {

    // Must create a default constructor
    public IntentServiceSub() {
        // Used to name the worker thread, important only for debugging.
        super("IntentServiceSub");
        Log.i("IntentServiceSub","=>IntentServiceSub");
    }

    @Override
    public void onCreate() {
        // Make sure to call the super method so that the service is created properly.
        Log.i("IntentServiceSub","=>onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i("IntentServiceSub","=>onDestroy");
        super.onDestroy();
    }

    /**
     * Runs on the worker thread, one queued intent at a time; each opens the call screen with the
     * start intent's extras.
     */
    @Override
    protected void onHandleIntent(Intent workIntent) {
        try {
            // 跳转到呼叫界面
            Intent calIntent = new Intent(getBaseContext(), ShowCallingActivity.class);
            calIntent.putExtras( workIntent.getExtras());
            // Needed because a service context has no task in which to start an activity.
            calIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getBaseContext().startActivity(calIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
