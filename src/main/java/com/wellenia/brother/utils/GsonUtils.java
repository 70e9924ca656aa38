/*
 * Parses JSON into a class with one shared Gson instance, returning null instead of throwing when
 * parsing fails.
 */
package com.wellenia.brother.utils;

import com.google.gson.Gson;

public class GsonUtils {
    public static Gson gson = new Gson();

    public static <T> T fromJson(String jsonStr, Class<T> beanClz) {
        try {
            return gson.fromJson(jsonStr, beanClz);
        } catch (Exception e) {
            L.logError("GsonUtils:" + e.toString());
            return null;
        }
    }
}
