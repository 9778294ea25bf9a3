/*
 * Shows a name dialog that either creates a person or renames one, depending on whether an initial
 * name was given, and emits the entered name through ModifyPeopleNameCallback. After build() it
 * requests the keyboard, prefills the field, sets the positive button's starting state and
 * attaches ModifyPeopleNameTextWatcher, which then governs the button. show() comes last so that
 * all of this setup is in place before the dialog appears.
 */
package lorriren.util.rx.observable;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;

import lorriren.ui.EPMaterialDialog;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class ModifyPeopleNameOnSubscribe implements Observable.OnSubscribe<String> {
  final String initialName;
  final Context context;

  ModifyPeopleNameOnSubscribe(String initialName, Context context) {
    this.initialName = initialName;
    this.context = context;
  }

  @Override
  public void call(Subscriber<? super String> subscriber) {
    // A null or empty initialName means create mode. For example, null gives the create_people
    // title and create button, while "abc" gives modify_name and save.
    boolean createPeople = TextUtils.isEmpty(initialName);
    MaterialDialog dialog = new EPMaterialDialog.Builder(context)
        .title(createPeople?R.string.create_people:R.string.modify_name)
        .customView(R.layout.dialog_modify_name, true)
        .positiveText(createPeople? R.string.create:R.string.save)
        .negativeText(R.string.cancel)
        .callback(new ModifyPeopleNameCallback(this, subscriber))
        .build();
    ExDialogObservable.setSoftKeyboardVisible(dialog);

    View customView = dialog.getCustomView();
    if(customView != null){
      MDButton addAction = dialog.getActionButton(DialogAction.POSITIVE);
      EditText nameEditText = (EditText) customView.findViewById(R.id.name_edit);
      nameEditText.setHint("");
      nameEditText.setText(initialName);
      if(!TextUtils.isEmpty(initialName)) {
        nameEditText.setSelection(initialName.length());
      }
      // The starting state checks only emptiness; the 16-word-unit limit applies through the
      // watcher once the text changes.
      addAction.setEnabled(!TextUtils.isEmpty(initialName));

      // The watcher is added after setText, so it does not run for the initial text.
      nameEditText.addTextChangedListener(new ModifyPeopleNameTextWatcher(this, addAction));
    }
    dialog.show();
  }
}
