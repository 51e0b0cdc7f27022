/*
 * Resolves and creates the app's working folders, a myfile folder and one suffixed with the app's
 * version code, on external storage when mounted and in the internal cache folder otherwise.
 */
package com.dravolix.control.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtil {
    /**
     * On an exception this returns an empty string, which makes the callers' paths start at the
     * separator.
     */
    public static String getExternalPath(Context context) {
        String ret = "";
        try {
            if (isSdCardMounted()) {
                ret = context.getExternalFilesDir("").getAbsolutePath();
            } else {
                ret = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取应用程序自设目录
     * @param context
     * @return
     */
    public static String getMyFilePath(Context context) {
        String sdcardMyFileDirPath = "";
        if (isSdCardMounted()) {
            sdcardMyFileDirPath = getExternalPath(context) + File.separator + "myfile";
        } else {
            sdcardMyFileDirPath = context.getCacheDir().getAbsolutePath() + File.separator + "myfile";
        }
        File sdcardMyFileDir = new File(sdcardMyFileDirPath);
        if (!sdcardMyFileDir.exists()) {
            sdcardMyFileDir.mkdirs();
        }

        return sdcardMyFileDirPath;
    }

    /**
     * The version suffix gives each installed version its own folder, e.g. version 7 gives
     * .../myfile7, so files written under an earlier version are not picked up. A failed mkdirs is
     * not reported.
     */
    public static String getVersionedPath(Context context) {
        String sdcardMyFileDirPath = "";
        int version = AppVersion.getVersionCode(context);
        if (isSdCardMounted()) {
            sdcardMyFileDirPath = getExternalPath(context) + File.separator + "myfile" + version;
        } else {
            sdcardMyFileDirPath = context.getCacheDir().getAbsolutePath() + File.separator + "myfile" + version;
        }
        File sdcardMyFileDir = new File(sdcardMyFileDirPath);
        if (!sdcardMyFileDir.exists()) {
            sdcardMyFileDir.mkdirs();
        }

        return sdcardMyFileDirPath;
    }
}
