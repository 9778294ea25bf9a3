package lorriren.ui.feature.face;

import io.reactivex.functions.Consumer;

import lorriren.backup.BackupStatus;

/**
 * Each backup status, handed to the people list screen that keeps it for its empty panel.
 */
final class OnSyncStatusAction implements Consumer<BackupStatus> {
    private final PeopleListScreen screen;

    OnSyncStatusAction(PeopleListScreen screen) {
        this.screen = screen;
    }

    @Override
    public void accept(BackupStatus status) throws Exception {
        screen.onSyncStatus(status);
    }
}
