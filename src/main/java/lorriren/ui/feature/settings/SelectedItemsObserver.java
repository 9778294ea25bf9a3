package lorriren.ui.feature.settings;

import java.util.Set;

import lorriren.model.data.MediaKey;
import rx.functions.Action1;

/** The not-backed-up list's start of choosing, with the media chosen first. */
final class SelectedItemsObserver implements Action1<Set<MediaKey>> {
    private final NotBackupScreen screen;

    SelectedItemsObserver(NotBackupScreen screen) {
        this.screen = screen;
    }

    @Override
    public void call(Set<MediaKey> keys) {
        screen.onSelectedItemsChanged(keys);
    }
}
