/*
 * Handles the create and cancel buttons of the new-stream dialog, turning each into one ActionData
 * followed by completion. The negative button sends code 0 with no name, and the positive button
 * sends code 1 with the typed name.
 */
package lorriren.util.rx.observable;

import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Subscriber;

import tc.lorriren.R;

class ExDialogObservable$2$1 extends MaterialDialog.ButtonCallback {
  final ExDialogObservable$2 parent;
  final Subscriber subscriber;

  ExDialogObservable$2$1(ExDialogObservable$2 parent, Subscriber subscriber) {
    this.parent = parent;
    this.subscriber = subscriber;
  }

  public void onNegative(MaterialDialog dialog) {
    this.subscriber.onNext(new ExDialogObservable.ActionData(0, null));
    this.subscriber.onCompleted();
  }

  public void onPositive(MaterialDialog dialog) {
    View customView = dialog.getCustomView();
    // Without a custom view there is no name field to read, so a positive click then emits
    // nothing.
    if (customView != null) {
      String name = ((EditText)customView.findViewById(R.id.name_edit)).getText().toString();
      this.subscriber.onNext(new ExDialogObservable.ActionData(1, name));
      this.subscriber.onCompleted();
    }
  }
}
