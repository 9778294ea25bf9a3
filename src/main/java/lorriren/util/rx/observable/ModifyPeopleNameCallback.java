/*
 * When the positive button is pressed, reads the name from the people-name dialog, emits it as the
 * single value and then completes. The text is emitted as typed, without trimming.
 */
package lorriren.util.rx.observable;

import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Subscriber;

import tc.lorriren.R;

class ModifyPeopleNameCallback extends MaterialDialog.ButtonCallback {
  final ModifyPeopleNameOnSubscribe owner;
  final Subscriber subscriber;

  ModifyPeopleNameCallback(ModifyPeopleNameOnSubscribe owner, Subscriber subscriber) {
    this.owner = owner;
    this.subscriber = subscriber;
  }

  @Override public void onPositive(MaterialDialog dialog) {
    View customView = dialog.getCustomView();
    // Without a custom view there is no field to read, so nothing is emitted and the subscriber is
    // not completed.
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
