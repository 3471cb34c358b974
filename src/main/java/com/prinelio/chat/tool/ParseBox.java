/*
 * Serializes any object to a JSON string through a single Gson instance built once with default
 * settings.
 */
package com.prinelio.chat.tool;

import com.google.gson.Gson;

/**
 * JSON conversion for request bodies.
 */
public class ParseBox {

    private static final Gson GSON = new Gson();

    public static String objectToJson(Object object) {
        return GSON.toJson(object);
    }
}
