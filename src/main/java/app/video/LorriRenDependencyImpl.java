/*
 * Gathers several services behind one shared instance: network calls, event reporting, video frame
 * and metadata reads, and resource-package config and update checks. Every NetworkClient method
 * forwards to a DefaultNetworkClient that getDelegate creates on first use. Event methods drop
 * their input unless isAllowed passes, then add the app channel to the JSON before handing it on.
 * setupClient asks a GeckoClient for updates on one access key and turns three of its listener
 * callbacks into calls on the caller's UpdateCallback.
 */
package app.video;

import android.content.Context;
import android.util.Pair;

import api.client.ApiMarker;
import api.client.FileContent;
import api.client.NetworkClient;
import api.client.NetworkException;

import app.analytics.EpDependency;
import app.analytics.EventListener;
import app.analytics.GeckoBridge;
import app.analytics.ReportListener;
import app.gecko.LocalPackage;
import app.gecko.UpdateCallback;
import app.gecko.UpdatePackage2;
import app.hook3.AppInfoHook;
import app.media.thumb.FrameListener;
import app.network.DefaultNetworkClient;
import app.prefs2.SettingsStore;
import app.session.AppIdHolder;
import app.util3.CommonUtils;
import app.util3.Logger2;
import app.video.editor.FrameProcessor;

import cn.lorriren.lite.App;

import com.bytedance.geckox.GeckoClient;
import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.bytedance.geckox.model.LocalPackageModel;
import com.bytedance.geckox.model.UpdatePackage;
import com.ss.android.vesdk.VEUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LorriRenDependencyImpl extends NetworkClient
        implements EpDependency, ReportListener, EventListener, GeckoBridge  {
    /**
     * Volatile so the double-checked creation in getDelegate publishes a fully built client to
     * other threads.
     */
    public volatile DefaultNetworkClient delegate = null;

    @Override
    public int extractFrames(String filePath, int[] timestamps, int width, int height, boolean precise, FrameListener listener) {
        // The adapter casts the listener to FrameProcessorWrapper on every frame, so other
        // FrameListener types fail at the first frame, not here.
        FrameProcessor processor = new FrameProcessorAdapter(listener);
        return VEUtils.getVideoFrames(filePath, timestamps, width, height, precise, processor::processFrame);
    }

    @Override
    public int readMetadata(String input_file, int[] output_params) {
        // VEUtils writes the file's details into the caller's output_params array, and its int
        // result is passed back as is.
        return VEUtils.getVideoFileInfo(input_file, output_params);
    }

    public final boolean isAllowed() {
        // Reporting is on when the event-monitor setting is enabled; only when it is off is the
        // app id checked, through g.a.h.b0.f.b.
        return SettingsStore.getInstance().isEventMonitorEnable()
                || g.a.h.b0.f.b(AppIdHolder.appId);
    }

    @Override
    public String putRequest(String url, Map<String, String> headers, Map<String, String> params, RequestOptions option) throws NetworkException {
        // This and every other NetworkClient method here pass their arguments untouched to
        // getDelegate(), so any NetworkException comes from DefaultNetworkClient.
        return getDelegate().putRequest(url, headers, params, option);
    }

    @Override
    public void ensureNotReachHere(String errMsg) {
        // With no app context this throws NullPointerException and nothing is reported.
        if (lorriren.commonutil.AppContext.get() == null) {
            throw null;
        }
        CommonUtils.reportException(errMsg);
    }


    @Override
    public void onEventV3(String eventName, JSONObject jsonObject) {
        // Disabled reporting drops the event silently.
        if (!isAllowed()) {
            return;
        }

        // Adds "channel" to the caller's own JSONObject, so the change is still there after this
        // returns.
        addChannel(jsonObject);
        g.a.h.a.a(eventName, jsonObject);
    }

    @Override
    public GeckoConfig createGeckoConfig(Context context, String accessKey, String appVer, String deviceId, String geckoRootDir, String installId, String appId, long serverDeviceId, String channel) {
        GeckoConfig.b builder = new GeckoConfig.b(context);
        builder.a(new String[]{accessKey});
        // appId must be a decimal integer string, or Integer.parseInt throws NumberFormatException
        // before any config is built.
        builder.a(Integer.parseInt(appId));
        builder.k = deviceId;
        builder.l = channel;
        builder.j = appVer;
        builder.a(new String[]{accessKey});
        builder.b(accessKey);
        // geckoRootDir is only wrapped in a File; nothing here checks or creates the directory.
        builder.m = new File(geckoRootDir);
        builder.h = false;

        return builder.a();
    }

    @Override
    public String postMultipart(String url, Map<String, FileContent> headers, Map<String, String> params, RequestOptions option) throws NetworkException {
        return getDelegate().postMultipart(url, headers, params, option);
    }

    /**
     * The instance is created when InstanceHolder is first touched, normally by getInstance, and
     * JVM class initialisation makes that happen once; the public constructor can still make
     * others.
     */
    public static class InstanceHolder {
        public static LorriRenDependencyImpl INSTANCE = new LorriRenDependencyImpl();
    }

    public LorriRenDependencyImpl() {
    }

    public static LorriRenDependencyImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void report(String event, JSONObject commonParams, JSONObject params) {
        if (!isAllowed()) {
            return;
        }

        // The channel is added before the context check, so commonParams is changed even when the
        // call then throws.
        addChannel(commonParams);
        if (lorriren.commonutil.AppContext.get() == null) {
            throw null;
        }
        g.a.f.c.a(event, commonParams, params);
    }

    public final void addChannel(JSONObject jsonObject) {
        try {
            if (App.instance == null) {
                // Thrown before the put and outside the JSONException catch, so a missing App
                // instance reaches the caller as NullPointerException.
                throw null;
            }
            // Overwrites any "channel" value already in the object.
            jsonObject.put("channel", AppInfoHook.channel);
        } catch (JSONException e) {
            // A JSONException is printed and swallowed, leaving the event to go on without the
            // channel.
            e.printStackTrace();
        }
    }

    @Override
    public String postForm(String url, Map<String, String> headers, Map<String, String> params, RequestOptions option) throws NetworkException {
        return getDelegate().postForm(url, headers, params, option);
    }

    @Override
    public String getRequest(String url, Map<String, String> headers, RequestOptions option) throws NetworkException {
        return getDelegate().getRequest(url, headers, option);
    }

    @Override
    public ApiMarker getResponse(String url, Map<String, String> headers) throws NetworkException {
        return getDelegate().getResponse(url, headers);
    }

    @Override
    public String postBytes(String url, byte[] data, Map<String, String> headers, RequestOptions options) throws NetworkException {
        return getDelegate().postBytes(url, data, headers, options);
    }

    @Override
    public String postFile(String url, FileContent file, Map<String, String> headers, RequestOptions options) throws NetworkException {
        return getDelegate().postFile(url, file, headers, options);
    }

    @Override
    public String getWithParams(String url, Map<String, String> headers, Map<String, String> params, RequestOptions option) throws NetworkException {
        return getDelegate().getWithParams(url, headers, params, option);
    }

    @Override
    public byte[] getBytes(String url, byte[] params, Map<String, String> headers, RequestOptions option) throws NetworkException {
        return getDelegate().getBytes(url, params, headers, option);
    }

    @Override
    public void setupClient(GeckoClient geckoClient, String accessKey, UpdateCallback geckoUpdateListener) {
        Logger2.debug("LorriRenDependImpl", "gecko.checkUpdate");
        Map<String, List<CheckRequestBodyModel.TargetChannel>> channelMap = new HashMap();
        List<CheckRequestBodyModel.TargetChannel> targetChannels = new ArrayList(1);
        CheckRequestBodyModel.TargetChannel targetChannel = new CheckRequestBodyModel.TargetChannel(accessKey);
        targetChannels.add(targetChannel);
        // The map holds one entry, keyed by geckoClient.a_4.a(), with a single TargetChannel for
        // accessKey.
        channelMap.put(geckoClient.a_4.a(), targetChannels);
        GeckoUpdateListener listener = new GeckoUpdateListener() {
            @Override
            public void onDownloadSuccess(UpdatePackage updatePackage, long size) {
                // A finished download is reported as a success, carrying channel, access key,
                // version and group name copied into UpdatePackage2.
                geckoUpdateListener.onUpdateSuccess(new UpdatePackage2(updatePackage.getChannel(), updatePackage.getAccessKey(), updatePackage.getVersion(), updatePackage.getGroupName()));
            }

            @Override
            public void onUpdateFailed(UpdatePackage updatePackage, Throwable throwable) {
                Logger2.debug("gecko", "onUpdateFailed, " + throwable.getMessage());
                // Only the throwable's text reaches the callback; the second argument is always
                // null.
                geckoUpdateListener.onUpdateFailed(throwable.toString(), null);
            }

            // Callbacks that do not call geckoUpdateListener, like this one, only write a debug
            // log.
            @Override
            public void onChannelUpdateSuccess(String channel, long version) {
                Logger2.debug("gecko", "onUpdateSuccess");
            }

            @Override
            public void onChannelUpdateFailed(String channel, Throwable throwable) {
                Logger2.debug("gecko", "onUpdateFailed channel:" + channel);
            }

            @Override
            public void onDownloadProgress(UpdatePackage updatePackage, long total, long downloaded) {
                Logger2.debug("gecko", "onDownloadProgress:" + downloaded);
            }

            @Override
            public void onLocalPackageLoaded(LocalPackageModel model) {
                Logger2.debug("gecko", "onLocalNewestVersion");
                // A loaded local package becomes onLocalNewestVersion with its channel, access
                // key, latest version and path.
                geckoUpdateListener.onLocalNewestVersion(new LocalPackage(model.getChannel(), model.getAccessKey(), model.getLatestVersion(), model.getChannelPath()));
            }

            @Override
            public void onStart() {
                Logger2.debug("gecko", "onUpdateFinish");
            }

            @Override
            public void onDownloadFailed(UpdatePackage updatePackage, Throwable throwable) {
                Logger2.debug("gecko", "onActivateFail: " + throwable.getMessage());
            }

            @Override
            public void onUpdateSuccess(UpdatePackage updatePackage) {
                Logger2.debug("gecko", "onActivateSuccess");
            }

            @Override
            public void onErrorWithCode(int code, Map<String, List<Pair<String, Long>>> map, Throwable throwable) {
                Logger2.debug("gecko", "onCheckRequestIntercept, code " + code);
            }
        };
        OptionCheckUpdateParams params = new OptionCheckUpdateParams();
        params.setListener(listener);
        params.setEnableThrottle(false);
        // The group name "default", the channel map and the params carrying the listener go to
        // geckoClient.a; the caller hears back only through geckoUpdateListener via that listener.
        geckoClient.a("default", channelMap, params);
    }


    public NetworkClient getDelegate() {
        // The first null check avoids locking once the client exists; the second, under the class
        // lock, keeps two racing threads from each creating one.
        if (delegate == null) {
            synchronized (LorriRenDependencyImpl.class) {
                if (delegate == null) {
                    delegate = new DefaultNetworkClient();
                }
            }
        }
        return delegate;
    }
}
