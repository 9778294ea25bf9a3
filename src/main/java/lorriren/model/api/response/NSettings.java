/*
 * Holds the server's settings as plain public fields and turns the nested abtest JSON into flat
 * string pairs. Only extractABTest has logic. Before its body runs, PatchProxy may hand the call
 * to a patch stored in changeQuickRedirect.
 */
package lorriren.model.api.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NSettings {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean weixinShare;
    public boolean hardwareAcceleration;
    public String[] relations;
    public long maxMediaSizeLimit;
    public boolean enableSticker;
    public boolean enableAppsee;
    public String smsCodeNumber;
    public NUriTemplate uriTemplate;
    public NToolbar[] toolbar;
    public NSearchPlaceholder searchPlaceholder;
    public String streamShareRegexStr;
    public String storyTheme;
    public int storyImagesLimit;
    public long chunkUploadThreshold;
    public long chunkSize;
    public long maxUploadSize;
    public String feedbackInfo;
    public NAppUpdateInfo appUpdateInfo;
    public NExplore[] explore;
    public NFilterInfo[] filters;
    public int minBackoffMs;
    public int maxBackoffMs;
    public int systemTagVersion;
    public JsonObject abtest;
    public int trashShow;

    /**
     * Flattens abtest into keys prefixed with abtest_. For example,
     * {"color":{"value":"red"},"size":3} gives abtest_color=red and abtest_size=3. Objects without
     * a primitive "value", arrays and JSON nulls are dropped. A null abtest yields the immutable
     * Collections.emptyMap(); otherwise each call returns a new HashMap. Callers that modify the
     * result must allow for both cases.
     */
    public Map<String, String> extractABTest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                3703, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    3703, new Class[0], Map.class);
        } else if (abtest == null) {
            return Collections.emptyMap();
        }

        Map<String, String> out = new HashMap<>();
        for (Map.Entry<String, JsonElement> e: abtest.entrySet()) {
            if (e.getValue().isJsonObject()) {
                JsonElement val = e.getValue().getAsJsonObject().get("value");
                if (val != null && val.isJsonPrimitive()) {
                    out.put("abtest_" + e.getKey(), val.getAsString());
                }
            } else if (e.getValue().isJsonPrimitive()) {
                out.put("abtest_" + e.getKey(), e.getValue().getAsString());
            }
        }
        return out;
    }
}
