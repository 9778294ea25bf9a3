package lorriren.ui.feature.settings;

import java.util.List;

import lorriren.CallAction;
import lorriren.model.data.Media;

/** Queues the chosen media of the not-backed-up list for backup; the list then leaves choosing. */
final class BackupDoneCallback implements CallAction<List<Media>> {
    private final NotBackupActivity activity;

    BackupDoneCallback(NotBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(List<Media> medias) {
        CallAction<List<Media>> onQueued = activity::onMediaChanged;
        activity.startBackup(onQueued, medias);
    }
}
