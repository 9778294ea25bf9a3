package lorriren.ui.feature.settings;

import java.util.List;

import lorriren.CallAction;
import lorriren.model.data.Media;

/** Deletes the phone's copies of the chosen media of the backed-up list, then tells onDone. */
final class PreviewCallbackWrapper implements CallAction<List<Media>> {
    private final LocalBackupDoneActivity activity;
    private final CallAction<List<Media>> onDone;

    PreviewCallbackWrapper(LocalBackupDoneActivity activity, CallAction<List<Media>> onDone) {
        this.activity = activity;
        this.onDone = onDone;
    }

    @Override
    public void call(List<Media> medias) {
        activity.submitSelection(onDone, medias);
    }
}
