/*
 * For each subscription, this builds the screen-name dialog from the dialog_modify_name layout,
 * requests the soft keyboard, prefills the field with the current name and shows it.
 * ModifyScreenNameCallback emits the edited text.
 */
package lorriren.util.rx.observable;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class ModifyScreenNameOnSubscribe implements Observable.OnSubscribe<String> {
  final String initialName;
  final Context context;

  ModifyScreenNameOnSubscribe(Context context, String initialName){
    this.context = context;
    this.initialName = initialName;
  }

  @Override
  public void call(Subscriber<? super String> subscriber) {
    MaterialDialog dialog = new MaterialDialog.Builder(context)
        .title(R.string.modify_screen_name)
        .customView(R.layout.dialog_modify_name, true)
        .positiveText(R.string.modify)
        .negativeText(R.string.cancel)
        .callback(new ModifyScreenNameCallback(this, subscriber))
        .build();
    ExDialogObservable.setSoftKeyboardVisible(dialog);

    View customView = dialog.getCustomView();
    // Unlike the people-name dialog, no watcher controls the modify button, so an empty or long
    // name can be submitted.
    if(customView != null){
      EditText nameEditText = (EditText) customView.findViewById(R.id.name_edit);
      nameEditText.setText(initialName);
      // Places the cursor after the prefilled name; a null or empty name needs no selection.
      if(!TextUtils.isEmpty(initialName)) {
        nameEditText.setSelection(initialName.length());
      }
    }
    dialog.show();
  }
}
