/*
 * Supplies per-request delay values to SsHttpCall through its throttle-control hooks. A lazily
 * created singleton holds app-level settings: an on/off flag, one delay for a set of URLs, and a
 * map from URL prefix to delay, with useDelayMap choosing which of the two lookups applies. The
 * constructor runs reloadConfig, so the first getInstance call needs the TTNet depend already set.
 * Dispatch delays and their enabled state come from DispatchDelayRegistry.
 */
package net.torsara;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.retrofit2.SsHttpCall;
import com.bytedance.ttnet.TTNetInit;

import sdk.net.utils.common.url.EnsureRegistry;
import sdk.net.dns.core.http.dispatch.delay.config.registry.DispatchDelayRegistry;
import app.monitor3.TTNetDependImpl;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public class ThrottleController implements SsHttpCall.IHttpCallThrottleControl {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public volatile static ThrottleController instance;
    public boolean appDelayHandleEnabled;
    public int appDelayTime;
    public final Set<String> appDelayUrls;

    public boolean useDelayMap;
    public final Map<String, Integer> delayByPrefix;

    public ThrottleController() {
        appDelayHandleEnabled = false;
        appDelayTime = 0;
        useDelayMap = false;
        // Concurrent collections let delay lookups keep reading while reloadConfig clears and
        // refills them.
        this.appDelayUrls = new CopyOnWriteArraySet<>();
        this.delayByPrefix = new ConcurrentHashMap<>();
        this.reloadConfig();
    }

    public static ThrottleController getInstance() {
        if (instance == null) {
            synchronized (ThrottleController.class) {
                // The second check inside the lock stops two racing threads from each building an
                // instance.
                if (instance == null) {
                    instance = new ThrottleController();
                }
            }
        }
        return instance;
    }

    /**
     * Resets the throttle config to its default values.
     */
    public void reloadConfig() {
        // Each read of the depend's context fails fast when no TTNetDependImpl is set.
        Context context = ((TTNetDependImpl) TTNetInit.getTTNetDepend()).context;

        // appDelayHandle Config
        appDelayHandleEnabled = false;

        // region appDelayHandle
        context = ((TTNetDependImpl) TTNetInit.getTTNetDepend()).context;
        // With useDelayMap false, getDelayTimeByApp ignores delayByPrefix and consults only
        // appDelayUrls.
        useDelayMap = false;
        context = ((TTNetDependImpl) TTNetInit.getTTNetDepend()).context;
        appDelayTime = 0;

        context = ((TTNetDependImpl) TTNetInit.getTTNetDepend()).context;
        appDelayUrls.clear();

        context = ((TTNetDependImpl) TTNetInit.getTTNetDepend()).context;
        delayByPrefix.clear();
        final String delayByPrefixJson = null;
        if (!TextUtils.isEmpty(delayByPrefixJson)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(delayByPrefixJson);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

            final Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                final int value = jsonObject.optInt(key);
                delayByPrefix.put(key, value);
            }
        }
    }

    @Override
    public int getDelayTimeByApp(String url) {
        if (useDelayMap && delayByPrefix != null) {
            for (String key : delayByPrefix.keySet()) {
                if (!TextUtils.isEmpty(key) && url.startsWith(key)) {
                    final Integer value = delayByPrefix.get(key);
                    return value == null ? 0 : value;
                }
            }
        }

        // In prefix mode with no matching prefix this test fails and 0 is returned; otherwise
        // appDelayTime applies to URLs EnsureRegistry matches in appDelayUrls.
        if (!useDelayMap && EnsureRegistry.contains(url, this.appDelayUrls)) {
            return this.appDelayTime;
        }
        return 0;
    }

    @Override
    public int getDispatchDelayTime(String url, String requestType) {
        int delayTime = DispatchDelayRegistry.getInstance().getDelayTime(url, requestType);
        return delayTime;
    }

    @Override
    public boolean isAppDelayHandleEnable() {
        return appDelayHandleEnabled;
    }

    @Override
    public boolean isDispatchDelayEnabled() {
        // Dispatch delay counts as enabled whenever the registry holds at least one rule.
        return !DispatchDelayRegistry.getInstance().delayRules.isEmpty();
    }


}
