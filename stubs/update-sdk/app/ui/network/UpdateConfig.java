package app.ui.network;

/**
 * Stand-in for the app-update SDK's configuration (no registry serves that SDK): the dialog hook
 * that a forced update hands the context to.
 */
public class UpdateConfig {
    private final ContextAware updateDialog;

    public UpdateConfig(ContextAware updateDialog) {
        this.updateDialog = updateDialog;
    }

    public ContextAware getUpdateDialog() {
        return updateDialog;
    }
}
