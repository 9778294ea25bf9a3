package lorriren;

import lorriren.model.data.Media;

/** Told when the media shown in a preview has changed (edited, renamed, moved). */
public interface MediaDataObserver {
    void onMediaChanged(Media media);
}
