/*
 * Shared Gson setup plus helpers that parse JSON into objects and write objects back out. One Gson
 * instance, built at class load, maps snake_case JSON names onto camelCase fields. It also keeps
 * NJsonObjectString values as raw JSON text.
 */
package lorriren.model.util;

import androidx.annotation.Nullable;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import lorriren.model.api.response.NJsonObjectString;

import java.lang.reflect.Type;

public final class Jsons {

    private static Gson sGson = provideGson();

    /**
     * Returns null for null input and also for any parse failure, after printing the stack trace,
     * so callers cannot tell bad JSON from absent JSON.
     */
    @Nullable
    public static <T> T parse(String json, Class<T> clazz) {
        T t = null;
        if (json != null) {
            try {
                t = sGson.fromJson(json, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    /**
     * Overload for generic target types such as lists; it follows the same null-on-failure rule.
     */
    @Nullable
    public static <T> T parse(String json, Type type) {
        T t = null;
        if (json != null) {
            try {
                t = sGson.fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    /**
     * Unlike parse, this does not catch exceptions thrown by Gson.
     */
    public static String toJson(Object object, Class<?> type) {
        return sGson.toJson(object, type);
    }

    public static Gson provideGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        // The element is stored as its JSON text whether it arrived as an array or as an object,
        // so the field can hold either shape without parsing it.
        gsonBuilder.registerTypeAdapter(NJsonObjectString.class, new JsonDeserializer<NJsonObjectString>() {
            @Override
            public NJsonObjectString deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext
                    jsonDeserializationContext) {
                // case 1 : [{...}] (jsonElement is JsonArray)
                // case 2 : {....} (jsonElement is JsonObject)
                return jsonElement.isJsonArray() ? new NJsonObjectString(jsonElement.getAsJsonArray().toString()) :
                        new NJsonObjectString(jsonElement.getAsJsonObject().toString());
            }
        });
        return gsonBuilder.create();
    }
}
