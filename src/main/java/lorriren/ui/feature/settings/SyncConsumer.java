/*
 * Forwards each backup on/off value to updateSyncEnabled and turns any exception from it into an
 * unchecked one, so the Rx chain's error path receives it.
 */
package lorriren.ui.feature.settings;

import rx.exceptions.Exceptions;
import rx.functions.Action1;

/** Hands each backup on/off state to the controller's updateSyncEnabled. */
final class SyncConsumer implements Action1<Boolean> {
    private final BackupSettingController controller;

    SyncConsumer(BackupSettingController controller) {
        this.controller = controller;
    }

    @Override
    public void call(Boolean enabled) {
        try {
            controller.updateSyncEnabled(enabled);
        } catch (Exception e) {
            // A RuntimeException is rethrown as is and a checked one is wrapped in a
            // RuntimeException, since Action1.call declares no exceptions.
            throw Exceptions.propagate(e);
        }
    }
}
