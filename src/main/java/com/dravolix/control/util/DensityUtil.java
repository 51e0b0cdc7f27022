/*
 * Converts dp to whole pixels, rounding to nearest: 10dp at density 2.75 is 27.5, plus 0.5 gives
 * 28.
 */
package com.dravolix.control.util;

import android.content.Context;

public class DensityUtil {
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
