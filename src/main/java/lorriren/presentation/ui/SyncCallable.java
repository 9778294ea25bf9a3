package lorriren.presentation.ui;

import java.util.concurrent.Callable;

import lorriren.service.SyncManager;

/** Starts the sync once the storage permission is granted. */
final class SyncCallable implements Callable<Void> {
  private final SyncManager syncSpirit;

  SyncCallable(SyncManager syncSpirit) {
    this.syncSpirit = syncSpirit;
  }

  @Override public Void call() {
    return StoragePhonePermissionWarningDialogActivity.startSync(syncSpirit);
  }
}
