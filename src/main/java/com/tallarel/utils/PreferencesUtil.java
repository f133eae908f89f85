package com.tallarel.utils;

import android.content.Context;

/**
 * Strings kept in the app's shared preferences; a missing key reads as "".
 */
public class PreferencesUtil {
    private static final String NAME = "fit";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
