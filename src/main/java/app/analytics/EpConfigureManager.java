/*
 * Applies one EpConfiguration to process-wide state: the app context, the file directory, the
 * settings store, the logger flags, a monitor listener, the IO scheduler, the Gecko bridge and the
 * frame extractor. The method is static synchronized, so concurrent calls run one at a time. A
 * repeat call overwrites these values and registers another adapter.
 */
package app.analytics;

import app.events.EventListener;
import app.events.Monitor;
import app.gecko.GeckoDelegate;
import app.media.thumb.VideoThumbExtractor;
import app.monitor2.DebugLogger;
import app.prefs2.SettingKey;
import app.prefs2.SettingsStore;
import app.util.executor.ExecutorHolder;
import app.util3.FileUtils2;
import app.util3.JsonUtils;
import app.util3.Logger2;

import cn.lorriren.utils.property.libra.LibraConfig;

import multidex.support.context.MultiDexExtensions;

import org.json.JSONObject;

public final class EpConfigureManager {

    public static synchronized void configure(EpConfiguration configuration) {
        Logger2.debug("EpConfigureMgr", "Init:" + configuration.toString());
        MultiDexExtensions.appContext = configuration.context;
        FileUtils2.customDir = configuration.fileDir;
        SettingsStore.getInstance().clearLifeCache();
        SettingsStore.getInstance().setDeviceId(configuration.deviceId);
        SettingsStore.getInstance().setSourceFrom(configuration.sourceFrom);
        SettingsStore.getInstance().setImportOnlyCamera(configuration.onlyCamera);
        SettingsStore.getInstance().setCvDynamicSoMode(configuration.dynamicSoMode);
        SettingsStore.getInstance().setAutoImportMediaStore(configuration.autoImportMediaStore);
        // Falls back in order to the given object, then the parsed JSON, then a fresh default
        // LibraConfig, so setLibraConfig never receives null. If libraSetting is null and the JSON
        // parses to null, the defaults are stored.
        LibraConfig libraConfig = configuration.libraSetting;
        if (libraConfig == null) {
            libraConfig = JsonUtils.fromJson(configuration.libraSettingJson, LibraConfig.class);
        }
        if (libraConfig == null) {
            libraConfig = new LibraConfig();
        }
        SettingsStore.getInstance().setLibraConfig(libraConfig);
        SettingsStore.getInstance().setDebugMode(configuration.isDebugMode);
        // ENABLE_LOG_V is stored first and then read back, so Logger2.verboseEnabled follows the
        // stored property value.
        SettingsStore.getInstance().properties.setBoolean(SettingKey.ENABLE_LOG_V, configuration.isDebugMode);
        Logger2.verboseEnabled = SettingsStore.getInstance().properties.getBoolean(SettingKey.ENABLE_LOG_V);
        Logger2.logLevel = configuration.androidPrintLogLevel;
        // Also changes the default dynamicSoMode of any EpConfiguration builder first created
        // after this point.
        DebugLogger.debugMode = configuration.isDebugMode;
        SettingsStore.getInstance().setDebugMode(configuration.isDebugMode);
        SettingsStore.getInstance().properties.setBoolean(SettingKey.IS_OVERSEA, configuration.isOversea);
        Monitor.impl.register(new EventListenerAdapter(configuration));
        // A null ioExecutor makes ExecutorHolder build its own fixed pool.
        ExecutorHolder.getInstance().initExecutor(configuration.ioExecutor);
        GeckoDelegate.init(configuration.epDependGecko);
        VideoThumbExtractor.Holder.INSTANCE.frameExtractor = configuration.epDependVe;
    }

    /**
     * Forwards monitor callbacks to the configuration's dependencies and reads those fields on
     * each call, so a null dependency fails only when an event arrives.
     */
    public static final class EventListenerAdapter implements EventListener {
        public EpConfiguration configuration;

        private EventListenerAdapter(EpConfiguration configuration) {
            this.configuration = configuration;
        }

        @Override
        public void onTrackEvent(String event, JSONObject params, JSONObject category) {
            this.configuration.epDependMonitor.report(event, params, category);
        }

        @Override
        public void ensureNotReachHere(String key) {
            this.configuration.epDependMonitor.ensureNotReachHere(key);
        }

        @Override
        public void onEvent(String key, JSONObject data) {
            this.configuration.dependApplog.onEventV3(key, data);
        }
    }
}
