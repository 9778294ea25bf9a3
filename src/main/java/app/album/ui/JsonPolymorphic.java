/*
 * Writes a small family of value types to JSON with their runtime class name and reads them back.
 * toJson puts the class name under "name" and the object's own Gson fields under "properties".
 * fromJson reads the name, picks the matching nested subclass and lets Gson rebuild it from the
 * properties. Empty input, input that JsonUtils turns into null, and unknown names all yield an
 * EmptyTypeB.
 */
package app.album.ui;

import android.text.TextUtils;

import app.util3.JsonUtils;

import com.google.gson.JsonObject;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public abstract class JsonPolymorphic {

    public static class EmptyTypeD extends JsonPolymorphic {

    }

    public static class EmptyTypeF extends JsonPolymorphic {

    }

    public static class EmptyTypeG extends JsonPolymorphic {

    }

    public static class EmptyTypeC extends JsonPolymorphic {

    }

    public static class EmptyTypeB extends JsonPolymorphic {

    }

    public static class AlbumRef extends JsonPolymorphic {
        @com.google.gson.annotations.SerializedName("albumId")
        public final long albumId;

        public AlbumRef(long albumId) {
            this.albumId = albumId;
        }

    }

    public static class SizeRange extends JsonPolymorphic {
        @com.google.gson.annotations.SerializedName("minWidthSize")
        public final int minWidth;
        @com.google.gson.annotations.SerializedName("maxWidthSize")
        public final int maxWidth;
        @com.google.gson.annotations.SerializedName("minHeightSize")
        public final int minHeight;
        @com.google.gson.annotations.SerializedName("maxHeightSize")
        public final int maxHeight;

        /**
         * The Integer arguments are unboxed into int fields, so passing null throws a
         * NullPointerException.
         */
        public SizeRange(Integer num, Integer num2, Integer num3, Integer num4) {
            this.minWidth = num;
            this.maxWidth = num2;
            this.minHeight = num3;
            this.maxHeight = num4;
        }
        
    }

    public String toJson() {
        JsonObject jsonObject = new JsonObject();
        // getName gives the binary name, so a nested class appears as
        // app.album.ui.JsonPolymorphic$AlbumRef; fromJson compares against the same form.
        String name = getClass().getName();
        JsonPrimitive nameValue = new JsonPrimitive(name);
        jsonObject.add("name", nameValue);
        // Round-trips through a string to get the fields as a JsonObject; a null result is stored
        // as JSON null so the "properties" key is still written.
        JsonElement properties = JsonUtils.fromJson(JsonUtils.toJson(this), JsonObject.class);
        if (properties == null) {
            properties = JsonNull.INSTANCE;
        }
        jsonObject.add("properties", properties);
        return jsonObject.toString();
    }

    public static JsonPolymorphic fromJson(String str) {
        Class<?> type;
        if (TextUtils.isEmpty(str)) {
            return new EmptyTypeB();
        }
        JsonObject jsonObject = JsonUtils.fromJson(str, JsonObject.class);
        if (jsonObject == null) {
            return new EmptyTypeB();
        }
        // If the "name" key is missing, get returns null and getAsString throws, so only objects
        // shaped like toJson output are expected.
        String name = jsonObject.get("name").getAsString();
        JsonElement properties = jsonObject.get("properties");
        // the subclass is chosen by the stored class name; unknown names fall back to EmptyTypeB
        if (name.equals(EmptyTypeB.class.getName())) {
            type = EmptyTypeB.class;
        } else if (name.equals(AlbumRef.class.getName())) {
            type = AlbumRef.class;
        } else if (name.equals(EmptyTypeD.class.getName())) {
            type = EmptyTypeD.class;
        } else if (name.equals(EmptyTypeG.class.getName())) {
            type = EmptyTypeG.class;
        } else if (name.equals(EmptyTypeC.class.getName())) {
            type = EmptyTypeC.class;
        } else if (name.equals(EmptyTypeF.class.getName())) {
            type = EmptyTypeF.class;
        } else {
            type = name.equals(SizeRange.class.getName()) ? SizeRange.class : EmptyTypeB.class;
        }
        // Gson builds the chosen subclass from the properties, and for SizeRange the keys such as
        // minWidthSize map onto the final fields through @SerializedName. Example:
        // {"name":"app.album.ui.JsonPolymorphic$AlbumRef","properties":{"albumId":5}} gives an
        // AlbumRef with albumId 5.
        return (JsonPolymorphic) com.google.gson.internal.Primitives.wrap(type).cast(JsonUtils.gson.fromJson(properties, (Type) type));
    }
}
