/*
 * Static slot for one React application context shared across the app.
 */
package com.dravolix.control.util;

import com.facebook.react.bridge.ReactApplicationContext;

public class AppContextHolder {
    public static ReactApplicationContext reactContext;
}
