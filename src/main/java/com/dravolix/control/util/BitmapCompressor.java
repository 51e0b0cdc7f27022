/*
 * Encodes a bitmap to PNG bytes; PNG is lossless, so quality 100 has no effect, and needRecycle
 * frees the bitmap afterwards.
 */
package com.dravolix.control.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapCompressor {
    public static byte[] toByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
