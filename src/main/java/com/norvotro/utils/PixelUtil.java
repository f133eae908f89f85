/*
 * Converts dp to px, rounding to nearest: 3 dp at density 1.5 gives 4.5 + 0.5, cast to 5.
 */
package com.norvotro.utils;

import android.content.Context;

/**
 * dp 转 px
 */
public class PixelUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
