/*
 * Channel and id pair with an online flag, plus static helpers that convert one PushInfo, or a
 * String-keyed map of them, to and from JSON through Gson. The JSON keys are the field names
 * channel, id and isOnline, so renaming a field changes what these helpers write and can read
 * back.
 */
package lorriren.model.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PushInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 通道
     */
    public String channel;

    /**
     * 对应通道的 Id
     */
    public String id;

    /**
     * 用于标识是否是线上版本，默认值为 true
     */
    public boolean isOnline = true;

    /**
     * isOnline keeps its default true; neither argument is checked, so a null channel or id is
     * stored as given.
     */
    public static PushInfo createPushInfo(String channel, String id) {
        if (PatchProxy.isSupport(new Object[]{channel, id}, null, changeQuickRedirect, true, 3893, new Class[]{String.class, String.class}, PushInfo.class)) {
            return (PushInfo)PatchProxy.accessDispatch(new Object[]{channel, id}, null, changeQuickRedirect, true, 3893, new Class[]{String.class, String.class}, PushInfo.class);
        } else {
            PushInfo info = new PushInfo();
            info.channel = channel;
            info.id = id;
            return info;
        }
    }

    public static String toJson(PushInfo pushInfo) {
        if (PatchProxy.isSupport(new Object[]{pushInfo}, null, changeQuickRedirect, true, 3894, new Class[]{PushInfo.class}, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[]{pushInfo}, null, changeQuickRedirect, true, 3894, new Class[]{PushInfo.class}, String.class);
        } else {
            return new Gson().toJson(pushInfo);
        }
    }

    public static PushInfo createFromJson(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 3895, new Class[]{String.class}, PushInfo.class)) {
            return (PushInfo)PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 3895, new Class[]{String.class}, PushInfo.class);
        } else {
            // Gson returns null for null or empty input and throws JsonSyntaxException on
            // malformed JSON; an object without isOnline reads as true, since Gson builds it
            // through the no-argument constructor, where the initializer runs.
            return new Gson().fromJson(json, PushInfo.class);
        }
    }

    public static String listToJson(HashMap<String, PushInfo> pushInfoList) {
        if (PatchProxy.isSupport(new Object[]{pushInfoList}, null, changeQuickRedirect, true, 3896, new Class[]{HashMap.class}, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[]{pushInfoList}, null, changeQuickRedirect, true, 3896, new Class[]{HashMap.class}, String.class);
        } else if (pushInfoList == null) {
            return null;
        } else {
            // The anonymous TypeToken subclass captures HashMap<String, PushInfo>, so Gson knows
            // the map's value type.
            Type type = (new TypeToken<HashMap<String, PushInfo>>() {
            }).getType();
            return new Gson().toJson(pushInfoList, type);
        }
    }

    /**
     * Null or empty json yields a new empty map rather than null, unlike listToJson, which returns
     * null for a null map.
     */
    public static HashMap<String, PushInfo> jsonToHashMap(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 3897, new Class[]{String.class}, HashMap.class)) {
            return (HashMap)PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 3897, new Class[]{String.class}, HashMap.class);
        } else if (TextUtils.isEmpty(json)) {
            return new HashMap();
        } else {
            Type type = (new TypeToken<HashMap<String, PushInfo>>() {
            }).getType();
            // Values come back as PushInfo objects because the same captured map type is passed to
            // fromJson.
            return (HashMap)(new Gson()).fromJson(json, type);
        }
    }

}
