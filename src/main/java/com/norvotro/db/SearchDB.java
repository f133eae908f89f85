/*
 * Keeps search history as one comma-separated string under a single key in a private
 * SharedPreferences file. Callers write the whole joined string and read it back split into
 * entries.
 */
package com.norvotro.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史记录
 */
public class SearchDB {

    private static String PREFERENCE_NAME = "search_db";
    private static String SEARCH_KEY = "search_key";

    /**
     * Replaces the entire stored history. commit writes synchronously and returns whether the
     * write succeeded.
     */
    public static boolean putString(Context context, String string) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SEARCH_KEY, string);
        return editor.commit();
    }


    private static String getString(Context context){
        return getString(context, "");
    }

    private static String getString(Context context, String defaultReturnValue) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        return settings.getString(SEARCH_KEY, defaultReturnValue);
    }

    public static List<String> getHistorySearchList(Context context) {
        List<String> searchList = new ArrayList<String>();
        // Example: a stored "shoes,,bag" gives [shoes, bag]. When nothing is stored, the default
        // "" splits into one empty piece, which is dropped, so the list is empty.
        String searchStrs[] = getString(context).split(",");
        for (int i = 0; i < searchStrs.length; i++) {
            if (!TextUtils.isEmpty(searchStrs[i])) {
                searchList.add(searchStrs[i]);
            }
        }
        return searchList;
    }

    /**
     * Clears every key in this preferences file, not only the history key.
     */
    public static boolean RemoveAll(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        return editor.commit();
    }
}
