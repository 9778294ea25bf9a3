package lorriren.ui.feature.settings;

import java.util.List;

import lorriren.model.data.Media;
import rx.functions.Action1;

/** After the chosen failures are queued again or dropped, they leave the failed list. */
final class BackDetailAction implements Action1<List<Media>> {
    private final BackupFailedDetailActivity activity;

    BackDetailAction(BackupFailedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(List<Media> medias) {
        activity.screen.removeMedia(medias);
    }
}
