/*
 * Host-supplied Gecko callbacks. One builds a GeckoConfig from app, device, host and token
 * details, and the other sets up an existing GeckoClient for a group with an update callback.
 * configure hands the bridge to GeckoDelegate.init.
 */
package app.analytics;

import android.content.Context;

import app.gecko.UpdateCallback;

import com.bytedance.geckox.GeckoClient;
import com.bytedance.geckox.GeckoConfig;

public interface GeckoBridge {
    GeckoConfig createGeckoConfig(Context context, String appId, String appVersion,
                                  String deviceId, String host, String mAccountHost, String mCdnHost, long tokenLength, String token);
    void setupClient(GeckoClient geckoClient, String group, UpdateCallback updateCallback);
}
