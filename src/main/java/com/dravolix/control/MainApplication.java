/*
 * Sets up the React Native host for the app. It uses MainReactPackage plus the app's own module
 * package, ties developer support to AppConfig.isDebugMode, and asks PackageDownloader for the JS
 * bundle path whenever the host needs it. onCreate copies the application context into two static
 * fields, so both hold the same object and both are null until the application is created.
 */
package com.dravolix.control;

import android.app.Application;
import android.content.Context;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.dravolix.control.config.AppConfig;
import com.dravolix.control.module.UIManagerPackage;
import com.dravolix.control.util.PackageDownloader;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {
    public static Context appContext;
    public static Context context;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return AppConfig.isDebugMode;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // The order counts for the tests, which read index 1 as the app's module package.
            return Arrays.<ReactPackage>asList(new MainReactPackage(), new UIManagerPackage());
        }

        // 已下载的插件包优先, 为 null 时使用 assets 中的包
        @Override
        protected String getJSBundleFile() {
            return PackageDownloader.getBundlePath(MainApplication.this);
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        context = getApplicationContext();
    }
}
