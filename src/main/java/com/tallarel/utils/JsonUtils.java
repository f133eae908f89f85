/*
 * Converts between JSON and objects with one shared Gson instance: single values, arrays of a
 * given element type, and objects back to text.
 */
package com.tallarel.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    static Gson gson = new Gson();

    public static <T> T fromJson(JsonElement json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        // Null or empty text returns null without calling Gson, which matches toJson writing ""
        // for a null object.
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, classOfT);
    }

    public static <T> List<T> fromJsonArray(JsonElement jsonArray, Class<T> classOfT) {
        List<T> ts = new ArrayList<T>();
        // 空字符串 "" 视为空列表
        if (!TextUtils.equals(jsonArray.toString(), "\"\"")) {
            JsonArray jsonObjects = jsonArray.getAsJsonArray();
            for (JsonElement obj : jsonObjects) {
                ts.add(fromJson(obj, classOfT));
            }
        }
        return ts;
    }

    public static String toJson(Object object) {
        return object == null ? "" : gson.toJson(object);
    }

}
