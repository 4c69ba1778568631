/*
 * Static helpers that hold no state. Three build strings, either by appending to a StringBuilder
 * the caller passes in or by plain concatenation. The fourth parses a JSON reply and picks out the
 * object under one key.
 */
package app.zenvanex.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small helpers shared by the request classes: string building for paths, bodies and messages,
 * and reading the object under one key of a JSON reply.
 */
public final class JsonHelper {
    /**
     * Private so the class is never instantiated; every member is static.
     */
    private JsonHelper() {
    }

    /**
     * A builder that already holds value, for appending to it.
     */
    public static StringBuilder newBuilder(String value) {
        return new StringBuilder().append(value);
    }

    /**
     * The object under key in the JSON text body; throws when body is not JSON or has no such
     * object.
     */
    public static JSONObject getObject(String body, String key) throws JSONException {
        return new JSONObject(body).getJSONObject(key);
    }

    /**
     * builder + value + suffix, as a string (e.g. "/noticias/" + id + ".json").
     */
    public static String appendAndBuild(StringBuilder builder, Object value, String suffix) {
        // Appends to the caller's builder, so a builder reused across calls still holds the
        // earlier appends.
        return builder.append(value).append(suffix).toString();
    }

    /**
     * first + second, as a string.
     */
    public static String concat(Object first, Object second) {
        // String.valueOf turns a null first into "null" instead of throwing, and a null second is
        // appended as "null" too.
        return String.valueOf(first) + second;
    }
}
