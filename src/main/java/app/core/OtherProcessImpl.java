/*
 * Per-process handler for ConfigListener and InstallSession.InstallCallback whose real work
 * happens in initProcess. That method builds an InstallSession for the process context and gives
 * it the process info. It asks PrefStore to store under the process name and key "install_info",
 * passing an InstallResultHandler that wraps the session and this object. It then initializes
 * Reporter and registers a ReportEventSource for ReportEvent, keyed by the process id as a string.
 * The other hooks have empty bodies, and onJsonReceived returns false.
 */
package app.core;

import android.content.Context;

import app.core.config.ComponentRouter;
import app.core.config.ConfigListener;
import app.core.event.EventBus;

import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("all")
public final class OtherProcessImpl implements ConfigListener, InstallSession.InstallCallback {

    public Settings2 settings;
    public EventBus eventBus;
    public ProcessHost processHost;

    public OtherProcessImpl(ProcessHost processHost) {
        this.processHost = processHost;
        Logger2.log("OTHER PROCESS IMPL");
    }

    @Override
    public void initProcess(ProcessInfo processInfo, ReportContext reportContext) {
        InstallSession installSession = new InstallSession(processInfo.context);
        // Set before the store call, because the following line reads the name from
        // installSession.info.
        installSession.info = processInfo;
        PrefStore.of(processInfo.context)
                .store(installSession.info.getName(), "install_info",
                        new InstallResultHandler(installSession, this));
        Reporter.init(processInfo);
        ComponentRouter.register(ReportEvent.class, new ReportEventSource(processInfo), String.valueOf(processInfo.processId));
    }

    @Override
    public void onReport(Context context, ReportContext reportContext, long currentTime, ResultCallback callback) {
    }

    @Override
    public void start() {

    }

    @Override
    public void onFlush(ReportContext context) {

    }

    @Override
    public void onConfigChanged(Context context, Map<String, String> modifiedData, boolean changed, boolean remote) {
    }

    @Override
    public void setSettings(Settings2 settings) {
        this.settings = settings;
    }

    @Override
    public Settings2 getSettings() {
        // Returns null when no settings were set; otherwise it returns whatever copy() gives back.
        return null == this.settings ? null : this.settings.copy();
    }

    @Override
    public boolean onJsonReceived(JSONObject data) {
        return false;
    }
}
