package lorriren.presentation.ui;

/** Hands the result of RequestPermissionActivity to the storage permission dialog's activity. */
final class PermissionResultCallback implements RequestPermissionActivity.PermissionCallback {
  private final StoragePhonePermissionWarningDialogActivity activity;

  PermissionResultCallback(StoragePhonePermissionWarningDialogActivity activity) {
    this.activity = activity;
  }

  @Override public void onResult(boolean granted) {
    activity.onPermissionResult(granted);
  }
}
