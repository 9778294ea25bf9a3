package app.ui.network;

/**
 * Stand-in for the app-update SDK's configuration (no registry serves that SDK): the dialog hook
 * that a forced update hands the context to, and whether the host marks its build a release build
 * (the update events then report no beta version); the stand-in's host marks none.
 */
public class UpdateConfig {
    private final ContextAware updateDialog;

    public UpdateConfig(ContextAware updateDialog) {
        this.updateDialog = updateDialog;
    }

    /** The configuration the host's builder holds; only its dialog hook is read here. */
    public UpdateConfig(UpdateConfigBuilder builder, Object unused) {
        this(builder.updateDialog);
    }

    public ContextAware getUpdateDialog() {
        return updateDialog;
    }

    public boolean isReleaseBuild() {
        return false;
    }

    /** What the host sets up for the SDK: its context, dialog hook, icon, file authority and download. */
    public static class UpdateConfigBuilder {
        public com.bytedance.services.app.common.context.api.AppCommonContext application;
        public ContextAware updateDialog;
        public int iconId;
        public String authority;
        public ActivityTracker activityTracker;
        public boolean debug;
        public DownloadInfo downloadInfo;
        public boolean silentDownload;
        public UpdateLocalStrategy updateLocalStrategy;
    }
}
