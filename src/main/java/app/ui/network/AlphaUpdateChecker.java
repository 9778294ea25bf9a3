/*
 * Decides whether the alpha dialog may be shown and counts how often it has been shown. One shared
 * instance reads the version code and a preferences store once. shouldShow runs local checks
 * first: not a debuggable build, build fields filled in, network up, flags set, under the show
 * cap, and the Wi-Fi name in allowedChannels. Only then does it send a ping request. canUpdate
 * adds an installed-package check, and incrementShowCount advances the per-version counter that
 * shouldShow compares with maxShowCount.
 */
package app.ui.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import app.common.net.utils.NetworkUtils;
import app.common.service.locator.api.impl.ServiceLocator;
import app.tools.text.builder.StringBuilderHelper;
import app.ui.helper.util.HttpUtils;
import app.ui.helper.util.ProcessUtils;

import com.bytedance.services.app.common.context.api.AppCommonContext;
import com.ss.android.update.IUpdateConfig;

import java.util.List;

import org.json.JSONObject;

public class AlphaUpdateChecker {

    public int versionCode;

    /**
     * Compared with the current Wi-Fi SSID in shouldShow; when null, shouldShow returns false.
     */
    public List<String> allowedChannels;

    public boolean autoCheck;

    /**
     * The JVM initializes this holder, and so builds the instance, only on first access to
     * instance, which getInstance triggers.
     */
    public static class SingletonHolder {
        public static final AlphaUpdateChecker instance = new AlphaUpdateChecker();
    }

    /**
     * AppCommonContext must already be registered with ServiceLocator, because its result is
     * dereferenced without a null check. versionCode is read once here, so the counter key stays
     * fixed while this instance lives.
     */
    private AlphaUpdateChecker() {
        AppCommonContext appCommonContext = ServiceLocator.getService(AppCommonContext.class);
        this.prefs = CoroutineLauncher.getInstance(appCommonContext.getContext().getApplicationContext());
        this.versionCode = appCommonContext.getUpdateVersionCode();
        this.updateConfig = ServiceLocator.getService(IUpdateConfig.class);
        if (this.updateConfig != null && this.updateConfig.getUpdateConfig() != null && this.updateConfig.getUpdateConfig() == null) {
            throw null;
        }
    }

    public static AlphaUpdateChecker getInstance() {
        return SingletonHolder.instance;
    }

    public boolean shouldShow() {
        AppCommonContext appCommonContext = ServiceLocator.getService(AppCommonContext.class);
        Context appContext = appCommonContext != null ? appCommonContext.getContext() : null;
        // Debuggable builds return false before any other check or network request.
        boolean debug = appContext != null && appContext.getApplicationInfo() != null && (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (debug) {
            return false;
        }
        // versionName, channel, buildId and appId must all be non-empty; otherwise the result is
        // false and no network call is made.
        if (!TextUtils.isEmpty(this.versionName) && !TextUtils.isEmpty(this.channel) && !TextUtils.isEmpty(this.buildId) && !TextUtils.isEmpty(this.appId)) {
            AppCommonContext appCommonContext2 = ServiceLocator.getService(AppCommonContext.class);
            boolean canUpdate = false;
            if (appCommonContext2 != null) {
                Context context = appCommonContext2.getContext();
                // maxShowCount of zero or less means no cap. With maxShowCount 3 and versionCode
                // 120, the key show_alpha_dialog_count_120 holding 0, 1 or 2 passes, and 3 fails.
                if (context != null && NetworkUtils.isNetworkAvailable(context) && this.enabled && this.forceCheck && (this.maxShowCount <= 0 || prefs.getInt(StringBuilderHelper.newBuilder("show_alpha_dialog_count_").append(versionCode).toString(), 0) < this.maxShowCount) && this.allowedChannels != null && NetworkUtils.isWifi(context)) {
                    String wifiSsid = NetworkInfoUtils.getWifiSsid(context);
                    // An SSID reported with surrounding quotes, such as "Office", becomes Office;
                    // replace removes every quote character, not only the outer pair.
                    if (!TextUtils.isEmpty(wifiSsid) && wifiSsid.startsWith("\"")) {
                        wifiSsid = wifiSsid.replace("\"", "");
                    }
                    if (this.allowedChannels.contains(wifiSsid)) {
                        canUpdate = true;
                    }
                }
            }
            if (canUpdate) {
                // The ping is sent only after every local condition has held.
                return this.isServerReachable();
            }
        }
        return false;
    }

    public boolean isPackageInstalled() {
        AppCommonContext appCommonContext = ServiceLocator.getService(AppCommonContext.class);
        if (appCommonContext != null) {
            Context context = appCommonContext.getContext();
            if (context != null && !TextUtils.isEmpty(this.packageName)) {
                return ProcessUtils.isInstalled(context, this.packageName);
            }
        }
        return false;
    }

    public boolean shouldCheckAlpha() {
        AppCommonContext appCommonContext = ServiceLocator.getService(AppCommonContext.class);
        Context context = appCommonContext != null ? appCommonContext.getContext() : null;
        // When the network is up and hasUpdate and autoCheck are both set, the result is the ping
        // outcome; if any of these fails, the method returns true.
        boolean canUpdate = context != null && NetworkUtils.isNetworkAvailable(context) && this.hasUpdate && this.autoCheck;
        if (canUpdate) {
            return isServerReachable();
        }
        return true;
    }

    public void incrementShowCount() {
        // With no cap nothing is counted, matching shouldShow, which ignores the counter in that
        // case.
        if (this.maxShowCount <= 0) {
            return;
        }
        // Reads, adds one and writes back under the same versionCode key; a stored 2 becomes 3.
        int count = prefs.getInt(StringBuilderHelper.newBuilder("show_alpha_dialog_count_").append(versionCode).toString(), 0) + 1;
        prefs.putInt(StringBuilderHelper.newBuilder("show_alpha_dialog_count_").append(versionCode).toString(), count);
    }

    public boolean canUpdate() {
        // shouldShow runs first, so the install lookup happens only after its checks and the ping
        // have succeeded.
        if (this.shouldShow()) {
            return isPackageInstalled();
        }
        return false;
    }

    private boolean isServerReachable() {
        boolean reachable = false;
        try {
            String response = HttpUtils.executeGet(-1, "http://app-alpha.example/ping");
            // Only a JSON body whose message field equals pong counts; a missing field reads as
            // empty and fails.
            if (!TextUtils.isEmpty(response) && TextUtils.equals("pong", new JSONObject(response).optString("message", ""))) {
                reachable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reachable;
    }

    public boolean hasNewVersion;

    public String buildId;

    public String versionName;

    public String appId;

    public String channel;

    public String packageName;

    public boolean forceCheck;

    public int maxShowCount;

    public IUpdateConfig updateConfig;

    public boolean hasUpdate;

    public boolean enabled;

    public CoroutineLauncher prefs;
}
