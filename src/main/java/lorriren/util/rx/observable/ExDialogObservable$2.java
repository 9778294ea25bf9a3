/*
 * On subscription, builds the new-stream dialog with a name field, adds a join button when
 * supportJoin is true, and shows the dialog. Four listeners share the subscriber.
 * ExDialogObservable$2$1 handles create and cancel, ExDialogObservable$2$2 handles cancelling, and
 * ExDialogObservable$2$3 handles join; these report the user's choice as an ActionData followed by
 * completion. ExDialogObservable$2$4 ties the create button's enabled state to the name's length.
 */
package lorriren.util.rx.observable;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class ExDialogObservable$2 implements Observable.OnSubscribe<ExDialogObservable.ActionData> {
  final Context context;
  final boolean supportJoin;

  ExDialogObservable$2(Context context, boolean supportJoin) {
    this.context = context;
    this.supportJoin = supportJoin;
  }

  public void call(Subscriber<? super ExDialogObservable.ActionData> subscriber) {
    MaterialDialog dialog = new MaterialDialog.Builder(this.context).title(R.string.new_stream).customView(R.layout.dialog_new_stream, true).positiveText(R.string.create).negativeText(R.string.cancel).cancelListener(new ExDialogObservable$2$2(this, subscriber)).callback(new ExDialogObservable$2$1(this, subscriber)).build();
    // This runs on the built dialog before show(), so whatever it configures is in place when the
    // dialog appears.
    ExDialogObservable.setSoftKeyboardVisible(dialog);
    View customView = dialog.getCustomView();
    if (customView != null) {
      EditText nameEdit = (EditText)customView.findViewById(R.id.name_edit);
      View joinButton = customView.findViewById(R.id.join_btn);
      if (this.supportJoin) {
        // The join option takes up no space when it is unsupported.
        joinButton.setVisibility(View.VISIBLE);
        joinButton.setOnClickListener(new ExDialogObservable$2$3(this, dialog, subscriber));
      } else {
        joinButton.setVisibility(View.GONE);
      }
      // The create button is fetched before show() so the watcher can toggle it. Disabling it
      // after show() sets its starting state.
      MDButton positiveButton = dialog.getActionButton(DialogAction.POSITIVE);
      nameEdit.addTextChangedListener(new ExDialogObservable$2$4(this, positiveButton));
    }
    dialog.show();
    // the create button stays disabled until a name is typed
    View actionButton = dialog.getActionButton(DialogAction.POSITIVE);
    if (actionButton != null)
      actionButton.setEnabled(false);
  }
}
