package lorriren.ui.feature.settings;

import java.util.List;

import lorriren.CallAction;
import lorriren.model.data.Media;

/** Told when the not-backed-up list's action is done: the list leaves choosing and loads again. */
final class PreviewBackupCallback implements CallAction<List<Media>> {
    private final NotBackupActivity activity;

    PreviewBackupCallback(NotBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(List<Media> medias) {
        activity.onSelectionChanged(medias);
    }
}
