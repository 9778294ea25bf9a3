package lorriren.ui.feature.settings;

import rx.functions.Action1;

/** The failed list's guide bar opens the page that adds cloud space. */
final class DetailAction implements Action1<Void> {
    private final BackupFailedDetailActivity activity;

    DetailAction(BackupFailedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void ignored) {
        activity.onAddSpaceClick(ignored);
    }
}
