/*
 * Holds process-wide settings and session values as public static fields that any class can read
 * and overwrite, such as the locale, mode flags, timeouts, user identity and pending request data;
 * Logger reads isLogEnabled from here.
 */
package com.dravolix.control.config;

import java.util.Locale;

public class AppConfig {
    public static Locale locale = Locale.CHINESE;
    public static boolean isDebugMode;
    public static boolean isReleaseMode;
    public static boolean isLogEnabled;
    public static boolean isAutoUpdate = true;

    public static boolean isOffline=false;

    public static String projectName = "VcomProject";
    public static String indexPage = "Index";
    public static String adminKey = "autoloanccomadminusegooglefortaiguo";
    public static int retryCount = 0;

    /**
     * Session and saved-download strings start empty rather than null, so string methods on them
     * do not throw before anything is assigned.
     */
    public static String userId = "";
    public static String token = "";
    public static int connectTimeout = 300000;
    public static int readTimeout = 30000;
    public static String deviceMac = "ED:50:A9:57:BA:8A";
    public static String trackerTag = "trackertag";
    public static String pendingUrl = "";
    public static String pendingData = "";

    public static String savedPath="";
    public static String savedVersion="";
    public static String savedName="";
    public static String savedCode="";



}
