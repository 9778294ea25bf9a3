/*
 * Holds user data for crash attachments, grouped by crash type, along with a string map of extras
 * and an optional crash filter. It can also add a missing plugin version to a crash JSON's filters
 * section, using the app's common params.
 */
package app.crash;

import com.bytedance.crash.AttachUserData;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.ICrashFilter;

import app.push.util.CrashDataMap;
import app.crash.json.JsonWriter;
import app.crash.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CrashAttachments extends CrashDataMap<CrashType, AttachUserData> {

    public final Map<String, String> extras;

    public ICrashFilter crashFilter;

    public void addData(AttachUserData data, CrashType crashType) {
        // ALL goes through addForKeys with an empty type array instead of being stored as its own
        // list entry; every other type is appended to that type's own list.
        if (crashType == CrashType.ALL) {
            addForKeys(data, new CrashType[]{});
        } else {
            listFor(crashType).add(data);
        }
    }

    public void fillPluginVersion(JSONObject jsonObject) {
        // Both the params and the target JSON have to be non-null, or the method does nothing.
        final Map<String, Object> commonParams = AppLog.getParamsProvider().getParams();

        if (commonParams != null && jsonObject != null) {
            try {
                final String plugin_version = JsonUtils.getNestedString(jsonObject, "filters", "plugin_version");
                // 如果当前配置的插件版本号是空，需要在这里补上
                if ((plugin_version == null || plugin_version.isEmpty()) && commonParams.containsKey("tv_plugin_version")) {
                    JsonWriter.putNested(jsonObject, "filters", "plugin_version", commonParams.get("tv_plugin_version"));
                }
            } catch (Throwable throwable) {
            }
        }
    }
    {
        // The instance initializer runs before any constructor body, so extras is never null on a
        // constructed object.
        extras = new HashMap<>();
    }
}
