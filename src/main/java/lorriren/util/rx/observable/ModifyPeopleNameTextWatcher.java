package lorriren.util.rx.observable;

import android.text.Editable;
import android.view.View;

import solid.ui.widget.SimpleTextWatcher;
import solid.util.StringUtils;

/**
 * Keeps the dialog's positive button in step with the name field as the user types.
 */
class ModifyPeopleNameTextWatcher extends SimpleTextWatcher {

  final ModifyPeopleNameOnSubscribe owner;
  final View addAction;

  ModifyPeopleNameTextWatcher(ModifyPeopleNameOnSubscribe owner, View addAction) {
    this.owner = owner;
    this.addAction = addAction;
  }

  @Override
  public void afterTextChanged(Editable editable) {
    if (editable.length() > 0 && StringUtils.getWordLength(editable.toString()) <= 16){
      addAction.setEnabled(true);
    }else{
      addAction.setEnabled(false);
    }

    // This last assignment decides the state: the button ends up enabled exactly when the text is
    // non-empty and no longer than 16 word units.
    addAction.setEnabled(!(editable.length() <= 0) && StringUtils.getWordLength(editable.toString()) <= 16);
  }
}
