/*
 * Adapts a params source and a crash monitor to the crash library's common-params interface.
 * Common params are copied from the source's JSON into a new map on every call. Device and user
 * ids come from the monitor's config. Session, patch and plugin info always return null.
 */
package app.crash;

import com.bytedance.crash.ICommonParams;
import com.bytedance.crash.MonitorCrash;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class CommonParamsAdapter implements ICommonParams {

    public final ParamsSource source;

    public final MonitorCrash monitor;

    public CommonParamsAdapter(ParamsSource source, MonitorCrash monitor) {
        this.source = source;
        this.monitor = monitor;
    }

    @Override
    public Map<String, Object> getCommonParams() {
        // keys() is called on this object directly, so the source has to return a non-null JSON
        // object.
        final JSONObject json = source.getParamsJson();

        // A fresh map on each call, so changing the returned map never changes the source JSON.
        Map<String, Object> params = new HashMap<>();

        final Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            // opt returns the raw value for each key, so nested objects and arrays stay as JSON
            // types rather than being converted.
            params.put(key, json.opt(key));
        }

        return params;
    }

    @Override
    public String getDeviceId() {
        return monitor.mConfig.mDeviceId;
    }

    @Override
    public String getSessionId() {
        return null;
    }

    @Override
    public long getUserId() {
        return monitor.mConfig.mUID;
    }

    @Override
    public List<String> getPatchInfo() {
        return null;
    }

    @Override
    public Map<String, Integer> getPluginInfo() {
        return null;
    }

}
