package app.album.ui;

import android.text.TextUtils;

import app.util3.JsonUtils;

import com.google.gson.JsonObject;

import g.l.c.q_2;
import g.l.c.s_2;
import g.l.c.u_2;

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
        @g.l.c.c0.b("albumId")
        public final long albumId;

        public AlbumRef(long albumId) {
            this.albumId = albumId;
        }

    }

    public static class SizeRange extends JsonPolymorphic {
        @g.l.c.c0.b("minWidthSize")
        public final int minWidth;
        @g.l.c.c0.b("maxWidthSize")
        public final int maxWidth;
        @g.l.c.c0.b("minHeightSize")
        public final int minHeight;
        @g.l.c.c0.b("maxHeightSize")
        public final int maxHeight;

        public SizeRange(Integer num, Integer num2, Integer num3, Integer num4) {
            this.minWidth = num;
            this.maxWidth = num2;
            this.minHeight = num3;
            this.maxHeight = num4;
        }
        
    }

    public String toJson() {
        JsonObject jsonObject = new JsonObject();
        String name = getClass().getName();
        u_2 nameValue = new u_2(name);
        jsonObject.a.put("name", nameValue);
        q_2 properties = JsonUtils.fromJson(JsonUtils.toJson(this), JsonObject.class);
        if (properties == null) {
            properties = s_2.a;
        }
        jsonObject.a.put("properties", properties);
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
        String name = jsonObject.a("name").l();
        q_2 properties = jsonObject.a("properties");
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
        return (JsonPolymorphic) o.s.a.a_2.b(type).cast(JsonUtils.gson.a(properties, (Type) type));
    }
}
