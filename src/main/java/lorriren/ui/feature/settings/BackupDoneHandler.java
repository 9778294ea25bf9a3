/*
 * Hands each backup detail emitted to it to LocalBackupDoneActivity.onBackupStatusChanged, keeping
 * only the activity as state.
 */
package lorriren.ui.feature.settings;

import lorriren.backup.BackupDetail;
import rx.exceptions.Exceptions;
import rx.functions.Action1;

/** A media whose backup is done: the backed-up list loads again. */
final class BackupDoneHandler implements Action1<BackupDetail> {
    private final LocalBackupDoneActivity activity;

    BackupDoneHandler(LocalBackupDoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(BackupDetail detail) {
        try {
            activity.onBackupStatusChanged(detail);
        } catch (Exception e) {
            // Rethrown unchecked through Exceptions.propagate, because Action1.call cannot declare
            // checked exceptions.
            throw Exceptions.propagate(e);
        }
    }
}
