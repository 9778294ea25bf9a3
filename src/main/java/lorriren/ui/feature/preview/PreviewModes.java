package lorriren.ui.feature.preview;

import lorriren.MediaSource;

/** What the preview bar offers by where the media come from. */
final class PreviewModes {
    private PreviewModes() {
    }

    /** No editing: the sources whose bar offers no edit button. */
    static boolean a(MediaSource mode) {
        return mode == MediaSource.Recycler || mode == MediaSource.Consistency || mode == MediaSource.SecretMedia
                || mode == MediaSource.SingleExternalLocal || mode == MediaSource.Kids;
    }

    /** Notes and tags: media of the library, not deleted, hidden or plain files of a folder. */
    static boolean b(MediaSource mode) {
        return !a(mode) && mode != MediaSource.LocalDir && mode != MediaSource.MultiExternalLocal;
    }
}
