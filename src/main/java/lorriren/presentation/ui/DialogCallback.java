/*
 * Adapts MaterialDialog's button callback to a call on the permission activity, passing the dialog
 * and the DialogAction of the tapped button, so the activity decides what each button does. The
 * callback holds the activity for as long as the dialog holds the callback.
 */
package lorriren.presentation.ui;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/** Hands every button of the storage permission dialog to its activity. */
final class DialogCallback implements MaterialDialog.SingleButtonCallback {
  private final StoragePhonePermissionWarningDialogActivity activity;

  DialogCallback(StoragePhonePermissionWarningDialogActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
    activity.onDialogAction(dialog, which);
  }
}
