/*
 * Holds every setting and host-supplied callback that EpConfigureManager.configure copies into
 * process-wide state. The values are plain public fields, filled by a single all-argument
 * constructor. A nested builder keeps default values and is reached through one lazily created
 * shared instance from getBuilder. configure logs the toString text before it applies anything,
 * and it reads most fields once per call. The adapter it registers reads dependApplog and
 * epDependMonitor again on every event, so replacing those two fields later still takes effect.
 */
package app.analytics;

import android.content.Context;

import app.monitor2.DebugLogger;

import cn.lorriren.utils.property.libra.LibraConfig;

import shared.text.buffer.util.StringBuilderHelper;

import java.util.concurrent.Executor;

public class EpConfiguration {
    public static EpConfigurationBuilder builder;
    public String fileDir;
    /**
     * The true initializer never survives, because the only constructor always overwrites it.
     */
    public boolean dynamicSoMode = true;
    /**
     * Receives onEvent calls through the adapter that configure registers, and must be non-null by
     * the time such an event arrives.
     */
    public EventListener dependApplog;
    /**
     * Receives tracked events and ensureNotReachHere keys through the same adapter, under the same
     * non-null requirement.
     */
    public ReportListener epDependMonitor;
    public EpDependency epDependVe;
    public GeckoBridge epDependGecko;
    public String deviceId;
    public String sourceFrom;
    /**
     * When null, ExecutorHolder builds its own 100-thread pool instead.
     */
    public Executor ioExecutor;
    public String veWorkspace;
    public String veOutDir;
    public boolean onlyCamera;
    public String libraSettingJson;
    public LibraConfig libraSetting;
    public boolean isDebugMode;
    public boolean autoImportMediaStore;
    public Context context;
    public int androidPrintLogLevel;
    public boolean isOversea;

    public EpConfiguration(
            String fileDir,
            boolean dynamicSoMode,
            EventListener dependApplog,
            ReportListener epDependMonitor,
            EpDependency epDependVe,
            GeckoBridge epDependGecko,
            String deviceId,
            String sourceFrom,
            Executor ioExecutor,
            String veWorkspace,
            String veOutDir,
            boolean onlyCamera,
            String libraSettingJson,
            LibraConfig libraSetting,
            boolean isDebugMode,
            boolean autoImportMediaStore,
            Context context,
            int androidPrintLogLevel,
            boolean isOversea
    ) {
        this.fileDir = fileDir;
        this.dynamicSoMode = dynamicSoMode;
        this.dependApplog = dependApplog;
        this.epDependMonitor = epDependMonitor;
        this.epDependVe = epDependVe;
        this.epDependGecko = epDependGecko;
        this.deviceId = deviceId;
        this.sourceFrom = sourceFrom;
        this.ioExecutor = ioExecutor;
        this.veWorkspace = veWorkspace;
        this.veOutDir = veOutDir;
        this.onlyCamera = onlyCamera;
        this.libraSettingJson = libraSettingJson;
        this.libraSetting = libraSetting;
        this.isDebugMode = isDebugMode;
        this.autoImportMediaStore = autoImportMediaStore;
        this.context = context;
        this.androidPrintLogLevel = androidPrintLogLevel;
        this.isOversea = isOversea;
    }

    /**
     * The check outside the lock skips locking once the builder exists. The second check inside
     * the lock stops two racing first callers from each creating a builder. Every caller gets the
     * same mutable builder, so values one caller sets remain there for the next.
     */
    public static EpConfigurationBuilder getBuilder() {
        if (builder == null) {
            synchronized (EpConfiguration.class) {
                if (builder == null) {
                    builder = new EpConfigurationBuilder();
                }
            }
        }
        return builder;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the others are appended in their own
        // string form, e.g. EpConfiguration{fileDir='/a', dynamicSoMode=true, ...}. The device id
        // and the full Libra JSON appear in the text that configure logs.
        StringBuffer stringBuffer = StringBuilderHelper.newStringBuffer("EpConfiguration{", "fileDir='");
        StringBuilderHelper.appendAll(stringBuffer, this.fileDir, '\'', ", dynamicSoMode=");
        stringBuffer.append(this.dynamicSoMode);
        stringBuffer.append(", dependApplog=");
        stringBuffer.append(this.dependApplog);
        stringBuffer.append(", epDependMonitor=");
        stringBuffer.append(this.epDependMonitor);
        stringBuffer.append(", epDependVe=");
        stringBuffer.append(this.epDependVe);
        stringBuffer.append(", epDependGecko=");
        stringBuffer.append(this.epDependGecko);
        stringBuffer.append(", deviceId='");
        StringBuilderHelper.appendAll(stringBuffer, this.deviceId, '\'', ", sourceFrom='");
        StringBuilderHelper.appendAll(stringBuffer, this.sourceFrom, '\'', ", ioExecutor=");
        stringBuffer.append(this.ioExecutor);
        stringBuffer.append(", veWorkspace='");
        StringBuilderHelper.appendAll(stringBuffer, this.veWorkspace, '\'', ", veOutDir='");
        StringBuilderHelper.appendAll(stringBuffer, this.veOutDir, '\'', ", onlyCamera=");
        stringBuffer.append(this.onlyCamera);
        stringBuffer.append(", libraSettingJson='");
        StringBuilderHelper.appendAll(stringBuffer, this.libraSettingJson, '\'', ", libraSetting=");
        stringBuffer.append(this.libraSetting);
        stringBuffer.append(", isDebugMode=");
        stringBuffer.append(this.isDebugMode);
        stringBuffer.append(", autoImportMediaStore=");
        stringBuffer.append(this.autoImportMediaStore);
        stringBuffer.append(", context=");
        stringBuffer.append(this.context);
        stringBuffer.append(", androidPrintLogLevel=");
        stringBuffer.append(this.androidPrintLogLevel);
        stringBuffer.append(", isOversea=");
        stringBuffer.append(this.isOversea);
        stringBuffer.append('}');
        return stringBuffer.toString();
    }

    /**
     * Holds defaults. The string fields start empty rather than null, libraSetting starts null so
     * that configure takes the JSON path, and autoImportMediaStore starts true. Its four
     * dependency fields use different names from EpConfiguration's, and it has logEnabled but no
     * isDebugMode.
     */
    public static final class EpConfigurationBuilder {
        public Context context;
        public String fileDir = "";
        /**
         * Read once, when the builder is first created. configure overwrites
         * DebugLogger.debugMode, so this default depends on whether getBuilder first ran before or
         * after a configure call.
         */
        public boolean dynamicSoMode = DebugLogger.debugMode;
        public boolean logEnabled = true;
        public EventListener applogDependency;
        public ReportListener monitorDependency;
        public EpDependency veDependency;
        public GeckoBridge geckoDependency;
        public String deviceId = "";
        public String sourceFrom = "";
        public Executor ioExecutor;
        public String veWorkspace = "";
        public String veOutDir = "";
        public boolean onlyCamera;
        public String libraSettingJson = "";
        public LibraConfig libraSetting = null;
        public boolean autoImportMediaStore = true;
        public int androidPrintLogLevel = 2;
        public boolean isOversea = false;

        /**
         * Private, so only code inside EpConfiguration, namely getBuilder, can create one.
         */
        private EpConfigurationBuilder() {
        }
    }
}
