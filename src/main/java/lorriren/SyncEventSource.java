package lorriren;

import lorriren.model.data.Media;
import lorriren.model.event.LocalMediaUploadEvent;

/** One step of an upload as the sync screens show it: the media and its progress in percent. */
public final class SyncEventSource {
    public final Media media;
    public final int progress;

    public SyncEventSource(LocalMediaUploadEvent event) {
        this.media = event.localMedia;
        this.progress = event.progress;
    }
}
