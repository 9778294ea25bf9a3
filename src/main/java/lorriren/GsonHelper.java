/*
 * Every method is a static pass-through to one Gson built with default settings, so writing and
 * reading JSON always share the same field naming and null handling.
 */
package lorriren;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * One shared Gson for the older code's JSON reading.
 */
public final class GsonHelper {
    /**
     * A Gson instance can be used from several threads at once, so one static instance serves all
     * callers.
     */
    private static final Gson GSON = new Gson();

    private GsonHelper() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Takes a Type for generic targets such as a list of items, which a Class token cannot
     * express.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(JsonElement json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
