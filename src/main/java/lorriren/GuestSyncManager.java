package lorriren;

import lorriren.ui.feature.init.GuestInitPresenter;

import solid.rx.EmptySubscriber;

/**
 * The guest's sync (the "guest_sync_manager" service): brings the device's new media into the guest
 * library, the same import that the guest's first run does.
 */
public class GuestSyncManager {

    /** Imports the new media in the background. */
    public void startSync() {
        new GuestInitPresenter().initProgress().subscribe(new EmptySubscriber<>());
    }

    /** Imports the new media on the calling thread; the number imported. */
    public int scanNewMedia() {
        return new GuestInitPresenter().initProgress().toBlocking().single();
    }
}
