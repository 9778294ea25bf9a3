package lorriren.ui.feature.settings;

import android.app.Activity;

import lorriren.backup.BackupEntry;
import lorriren.model.data.Media;
import tc.lorriren.R;

/** A row of the failed list: a media whose upload failed, why, and whether the row is checked. */
final class BackupErrorItem {
    final BackupEntry entry;
    final Media media;
    private final int errorType;
    private final Activity activity;
    private boolean selectMode;
    private boolean checked;

    BackupErrorItem(int index, int errorType, Media media, Activity activity, BackupEntry entry) {
        this.errorType = errorType;
        this.media = media;
        this.activity = activity;
        this.entry = entry;
    }

    /** The media's id, which stays with the row while rows come and go. */
    long getId() {
        return entry.id;
    }

    int getErrorType() {
        return errorType;
    }

    /** The recorded failure's code, -1 when none was recorded. */
    int getErrorCode() {
        return errorType > 0 ? errorType : -1;
    }

    /** Why the upload failed, as the user reads it: the network, the server, or the error's own message. */
    String getDescription() {
        switch (errorType) {
            case 1:
                return activity.getString(R.string.backup_error_network);
            case 2:
                return activity.getString(R.string.backup_error_server);
            default:
                return entry.detail != null ? entry.detail : activity.getString(R.string.backup_error_other);
        }
    }

    Media getMedia() {
        return media;
    }

    boolean isSelectMode() {
        return selectMode;
    }

    void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    boolean isChecked() {
        return checked;
    }

    void setChecked(boolean checked) {
        this.checked = checked;
    }
}
