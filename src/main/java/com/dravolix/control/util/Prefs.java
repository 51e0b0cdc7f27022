/*
 * One private SharedPreferences file backs all string storage. save uses apply, so it returns
 * before the write reaches disk. read answers "" for an unknown key, which makes absent and empty
 * values look the same.
 */
package com.dravolix.control.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 唯一的键值存储: 接收器、微信支付、推送消息保存的值都由 readMessage 读出.
 */
public class Prefs {
    private static final String FILE_NAME = "dravolix_control";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static String read(Context context, String key) {
        return get(context).getString(key, "");
    }
}
