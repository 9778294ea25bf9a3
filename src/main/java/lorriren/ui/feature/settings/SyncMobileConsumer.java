/*
 * Forwards each mobile-data backup value to updateSyncMobileCheck and rethrows any exception from
 * it unchecked, so the subscription's error handling sees the failure.
 */
package lorriren.ui.feature.settings;

import rx.exceptions.Exceptions;
import rx.functions.Action1;

/** Hands each mobile-data backup state to the controller's updateSyncMobileCheck. */
final class SyncMobileConsumer implements Action1<Boolean> {
    private final BackupSettingController controller;

    SyncMobileConsumer(BackupSettingController controller) {
        this.controller = controller;
    }

    @Override
    public void call(Boolean enabled) {
        try {
            controller.updateSyncMobileCheck(enabled);
        } catch (Exception e) {
            // Exceptions.propagate throws a RuntimeException unchanged and wraps any checked
            // exception in one, because call cannot declare it.
            throw Exceptions.propagate(e);
        }
    }
}
