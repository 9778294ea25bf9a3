package lorriren.ui.feature.settings;

import java.util.List;

import lorriren.CallAction;
import lorriren.model.data.Media;

/** Told when the backed-up list's action on the chosen media is done: the list leaves choosing and loads again. */
final class BackupDoneRouter implements CallAction<List<Media>> {
    private final LocalBackupDoneActivity activity;

    BackupDoneRouter(LocalBackupDoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(List<Media> medias) {
        activity.onMediaListLoaded(medias);
    }
}
