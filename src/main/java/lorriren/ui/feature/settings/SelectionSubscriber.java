package lorriren.ui.feature.settings;

import java.util.Set;

import lorriren.model.data.MediaKey;
import rx.functions.Action1;

/** The backed-up list's start of choosing, with the media chosen first. */
final class SelectionSubscriber implements Action1<Set<MediaKey>> {
    private final LocalBackupDoneScreen screen;

    SelectionSubscriber(LocalBackupDoneScreen screen) {
        this.screen = screen;
    }

    @Override
    public void call(Set<MediaKey> keys) {
        screen.onSelectionChanged(keys);
    }
}
