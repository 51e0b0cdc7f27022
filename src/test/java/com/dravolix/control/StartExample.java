package com.dravolix.control;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.dravolix.control.module.UIManagerModule;
import com.dravolix.control.module.UIManagerPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The README's start: Robolectric starts the app from its manifest; this does React Native's part
 * (a context on the running app, a resumed activity, the module from the app's own package) and
 * prints what a few of the module's methods answer.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private static Callback print(String call) {
        return args -> System.out.println(call + " -> " + Arrays.toString(args));
    }

    @Test
    public void start() {
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        reactContext.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        UIManagerModule module = (UIManagerModule) new UIManagerPackage().createNativeModules(reactContext).get(0);
        System.out.println("module " + module.getName() + " on " + MainApplication.context.getPackageName());

        module.getLanguage(print("getLanguage()"));
        module.getMd5Str("hello", print("getMd5Str(hello)"));
        String[] encrypted = new String[1];
        module.getAesStr("13800138000", args -> {
            encrypted[0] = (String) args[0];
            print("getAesStr(13800138000)").invoke(args);
        });
        module.desAesStr(encrypted[0], print("desAesStr(" + encrypted[0] + ")"));
        module.saveMessage("greeting", "ni hao", print("saveMessage(greeting, ni hao)"));
        module.readMessage("greeting", print("readMessage(greeting)"));
    }
}
