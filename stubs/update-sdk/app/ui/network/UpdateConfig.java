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

    public ContextAware getUpdateDialog() {
        return updateDialog;
    }

    public boolean isReleaseBuild() {
        return false;
    }
}
