/*
 * When the positive button is pressed, reads the screen-name field from the dialog's custom view,
 * emits its text and then completes. The string is passed on as typed, with no trimming or length
 * check.
 */
package lorriren.util.rx.observable;

import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Subscriber;

import tc.lorriren.R;

class ModifyScreenNameCallback extends MaterialDialog.ButtonCallback {
  final ModifyScreenNameOnSubscribe owner;
  final Subscriber subscriber;

  ModifyScreenNameCallback(ModifyScreenNameOnSubscribe owner, Subscriber subscriber) {
    this.owner = owner;
    this.subscriber = subscriber;
  }

  @Override public void onPositive(MaterialDialog dialog) {
    View customView = dialog.getCustomView();
    // Without a custom view there is no field, so nothing is emitted and the subscriber is not
    // completed.
    if (customView != null) {
      EditText nameEditText = (EditText) customView.findViewById(R.id.name_edit);
      String nickName = nameEditText.getText().toString();

      subscriber.onNext(nickName);
      subscriber.onCompleted();
    }
  }

  @Override public void onNegative(MaterialDialog dialog) {

  }
}
