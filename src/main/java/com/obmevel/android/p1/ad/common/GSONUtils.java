package com.obmevel.android.p1.ad.common;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GSONUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * The object as JSON, or its toString when it can't be written.
     */
    public static String toJsonSafe(Object obj) {
        try {
            return GSON.toJson(obj);
        } catch (Throwable t) {
            return String.valueOf(obj);
        }
    }
}
