package app.ui.network;

import java.io.File;

/**
 * Stand-in for the app-update SDK's update manager (no registry serves that SDK; its update server
 * can't be reached). It holds what a check would have brought (the target version, release notes,
 * title, tip and a downloaded package) and the dialog's states. No check ever succeeds, so no
 * update is known: version 0, empty texts and no package.
 */
public class UpdateManager {
    private static final UpdateManager INSTANCE = new UpdateManager();

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    private int targetVersion;
    private String whatsNew = "";
    private String updateTitle = "";
    private String updateTip = "";
    private File downloadedFile;

    private boolean dialogShown;
    private boolean promptPending = true;
    private boolean cancelState;
    private boolean confirmState;
    private boolean downloadReady;
    private boolean installing;

    public synchronized int getTargetVersion() {
        return targetVersion;
    }

    public synchronized int getUpdateVersionCode() {
        return targetVersion;
    }

    public synchronized String getWhatsNew() {
        return whatsNew;
    }

    public synchronized String getUpdateTitle() {
        return updateTitle;
    }

    public synchronized String getUpdateTip() {
        return updateTip;
    }

    /** The downloaded package, or null while none is on the device. */
    public synchronized File getDownloadedFile() {
        return downloadedFile != null && downloadedFile.isFile() ? downloadedFile : null;
    }

    public synchronized void markDialogShown() {
        dialogShown = true;
    }

    public synchronized void resetShowState() {
        dialogShown = false;
    }

    public synchronized void resetPrompt() {
        promptPending = false;
    }

    public synchronized void cancelUpdate() {
        downloadReady = false;
        installing = false;
    }

    public synchronized void confirmUpdate() {
        confirmState = true;
    }

    public synchronized void startInstall() {
        installing = downloadedFile != null;
    }

    public synchronized void setCancelState(boolean cancel) {
        cancelState = cancel;
    }

    public synchronized void setConfirmState(boolean confirm) {
        confirmState = confirm;
    }

    public synchronized void setDownloadReady(boolean ready) {
        downloadReady = ready;
    }
}
