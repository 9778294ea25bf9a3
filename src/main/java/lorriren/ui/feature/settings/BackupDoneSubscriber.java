package lorriren.ui.feature.settings;

import androidx.core.util.Pair;

import java.util.List;

import lorriren.CallAction;
import lorriren.model.data.Media;
import rx.functions.Action1;

/** The backed-up list's actions on the chosen media, each told to onDone once it is done. */
final class BackupDoneSubscriber implements Action1<Pair<Integer, List<Media>>> {
    private final LocalBackupDoneActivity activity;
    private final CallAction<List<Media>> onDone;

    BackupDoneSubscriber(LocalBackupDoneActivity activity, CallAction<List<Media>> onDone) {
        this.activity = activity;
        this.onDone = onDone;
    }

    @Override
    public void call(Pair<Integer, List<Media>> action) {
        activity.onActionResult(onDone, action);
    }
}
