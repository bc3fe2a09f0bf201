/*
 * Parses JSON text into an instance of the given class with one shared Gson; empty text gives
 * null.
 */
package com.cy.ychat.android.util;

import com.google.gson.Gson;

public class JsonUtils {

    private static Gson mGson = new Gson();

    private JsonUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static <T> T parseJson(Class<T> clazz, String json) {
        return mGson.fromJson(json, clazz);
    }
}
