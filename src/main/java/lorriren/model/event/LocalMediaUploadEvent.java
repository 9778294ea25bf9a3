/*
 * Carries one upload update for a local media item: the cloud media, the state it moved from and
 * to, and a progress value, all held in final fields set once by the constructor.
 */
package lorriren.model.event;

import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;

public final class LocalMediaUploadEvent {
    public final LocalMedia localMedia;
    public final CloudMedia cloudMedia;
    public final int prevState;
    public final int curState;
    public final int progress;

    public LocalMediaUploadEvent(LocalMedia localMedia, CloudMedia cloudMedia, int prevState, int curState, int progress) {
        this.localMedia = localMedia;
        this.cloudMedia = cloudMedia;
        this.prevState = prevState;
        this.curState = curState;
        this.progress = progress;
    }
}
