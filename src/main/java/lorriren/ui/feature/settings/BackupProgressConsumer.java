/*
 * Passes each action on the chosen media, a pair of an Integer and the media list, to
 * NotBackupActivity.onBackupResult unchanged.
 */
package lorriren.ui.feature.settings;

import androidx.core.util.Pair;

import java.util.List;

import lorriren.model.data.Media;
import rx.functions.Action1;

/** The not-backed-up list's backup action on the chosen media. */
final class BackupProgressConsumer implements Action1<Pair<Integer, List<Media>>> {
    private final NotBackupActivity activity;

    BackupProgressConsumer(NotBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Pair<Integer, List<Media>> action) {
        // What the pair's Integer means is left to onBackupResult.
        activity.onBackupResult(action);
    }
}
