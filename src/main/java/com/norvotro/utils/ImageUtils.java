/*
 * Extracts a width and height encoded in an image URL's file name.
 */
package com.norvotro.utils;

import java.util.regex.Pattern;

public class ImageUtils {
    public static int[] getImageWH_ByUrl(String imgUrl) {
        int[] wh = null;
        if (imgUrl == null || imgUrl.lastIndexOf(".") == -1) {
            return null;
        }
        Pattern pattern = Pattern.compile("[0-9]+");
        // Everything before the last dot is split on underscores, including the path. For example,
        // "a_300_200.jpg" gives [300, 200], while "a_b_300_200.jpg" gives four parts and null.
        String urlTx_arr[] = imgUrl.substring(0, imgUrl.lastIndexOf(".")).split("_");
        // 文件名形如 name_宽_高.后缀
        if (urlTx_arr.length == 3
                && pattern.matcher(urlTx_arr[1]).matches()
                && pattern.matcher(urlTx_arr[2]).matches()) {
            // A run of digits too large for an int makes Integer.valueOf throw.
            wh = new int[]{Integer.valueOf(urlTx_arr[1]), Integer.valueOf(urlTx_arr[2])};
        }

        return wh;
    }
}
