package lorriren.service;

import lorriren.model.data.TriggerReason;

import solid.infrastructure.AbsBean;

/**
 * The sync bean ("sync_spirit") as the backup and clean screens reach it: they ask for a check of
 * the cloud (sync) or of what waits for upload. {@link SyncManager} does the work.
 */
public abstract class SyncService extends AbsBean {

    public abstract void setCloudMayChanged(TriggerReason reason);

    public abstract void setCheckUpload(TriggerReason reason);

    public void requestSync(TriggerReason reason) {
        setCloudMayChanged(reason);
    }

    public void requestUpload(TriggerReason reason) {
        setCheckUpload(reason);
    }

    /** After the user turned backup on: looks for what waits for upload. */
    public void start() {
        setCheckUpload(TriggerReason.USER_ENABLE_UPLOAD);
    }
}
