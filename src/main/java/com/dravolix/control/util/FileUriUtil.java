/*
 * Turns a File into a shareable Uri: on Android 7.0 (API 24) and later through the FileProvider
 * registered as the package name plus ".fileprovider", earlier as a plain file URI.
 */
package com.dravolix.control.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUriUtil {

    /**
     * 通过file获取uri
     * @param context
     * @param fileObj
     * @return
     */
    public static Uri getFileUri(Context context, File fileObj) {
        // Stays null if FileProvider rejects the file, for example one outside the provider's
        // configured paths.
        Uri uri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", fileObj);
            } else {
                uri = Uri.fromFile(fileObj);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return uri;
    }
}
