package app.util3;

import java.lang.reflect.Type;

import core.env.AppEnv;

/**
 * Json解析库
 * 
 */
public class JsonUtils {

    /**
     * gson is used for parsing, and gsonPlain for serializing.
     */
    public static final com.google.gson.Gson gson;
    public static final com.google.gson.Gson gsonPlain;
    static {
        gson = new com.google.gson.GsonBuilder().a();
        // gsonPlain 与 gson 仅差构建器的这一个开关
        com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();
        builder.l = false;
        gsonPlain = builder.a();
    }

    /**
     * to object
     * @param json
     * @param clz
     * @param <T>
     * @return
     */
    public static <T> T fromJson(String json, Class<T> clz) throws com.google.gson.JsonSyntaxException {
        // primitiveToWrapper lets int.class and the like work here; Class.cast on a primitive
        // class throws for any non-null value.
        return AppEnv.GeneralUtilsKt.primitiveToWrapper(clz).cast(JsonUtils.gson.a(json, (Type) clz));
    }

    /**
     * json to object
     * @param json
     * @param type
     * @param <T>
     * @return
     */
    public static <T> T fromJson(String json, Type type) {
        return gson.a(json, type);
    }

    /**
     * object to json
     *
     * @param object
     * @return
     */
    public static String toJson(Object object) {
        return gsonPlain.a(object);
    }

}
