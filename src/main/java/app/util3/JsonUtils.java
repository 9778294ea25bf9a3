package app.util3;

import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import core.env.AppEnv;

/**
 * Json解析库
 * 
 */
public class JsonUtils {

    /**
     * gson is used for parsing, and gsonPlain for serializing.
     */
    public static final Gson gson;
    public static final Gson gsonPlain;
    static {
        gson = new GsonBuilder().create();
        // gsonPlain 与 gson 仅差构建器的这一个开关
        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        gsonPlain = builder.create();
    }

    /**
     * to object
     * @param json
     * @param clz
     * @param <T>
     * @return
     */
    public static <T> T fromJson(String json, Class<T> clz) throws JsonSyntaxException {
        // primitiveToWrapper lets int.class and the like work here; Class.cast on a primitive
        // class throws for any non-null value.
        return AppEnv.GeneralUtilsKt.primitiveToWrapper(clz).cast(JsonUtils.gson.fromJson(json, (Type) clz));
    }

    /**
     * json to object
     * @param json
     * @param type
     * @param <T>
     * @return
     */
    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * object to json
     *
     * @param object
     * @return
     */
    public static String toJson(Object object) {
        return gsonPlain.toJson(object);
    }

}
