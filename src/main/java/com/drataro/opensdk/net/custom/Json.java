/*
 * Wraps a Gson JsonObject; the public constructor throws when the text is not JSON or its top
 * level is not an object.
 */
package com.drataro.opensdk.net.custom;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A JSON object read from JSON text.
 */
public class Json {
    private final JsonObject object;

    public Json(String text) {
        this(JsonParser.parseString(text).getAsJsonObject());
    }

    private Json(JsonObject object) {
        this.object = object;
    }

    /**
     * The child object under key, or defaultJson parsed when the key is absent.
     */
    public Json getObject(String key, String defaultJson) {
        JsonElement child = object.get(key);
        // A key holding a non-object, JSON null included, makes getAsJsonObject throw; defaultJson
        // is parsed only when the key is missing.
        return child == null ? new Json(defaultJson) : new Json(child.getAsJsonObject());
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
