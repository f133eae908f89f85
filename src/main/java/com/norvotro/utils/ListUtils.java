/*
 * Checks whether a list of strings holds a given value, using TextUtils.equals so that a null
 * entry matches a null value.
 */
package com.norvotro.utils;

import android.text.TextUtils;

import java.util.List;

public class ListUtils {
    public static boolean isHased(List<String> list, String s) {
        boolean result = false;
        for (String ss : list) {
            if (TextUtils.equals(ss, s)) {
                result = true;
            }
        }
        return result;
    }
}
