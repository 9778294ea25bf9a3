/*
 * Keeps the given view enabled only while the watched text is non-empty, checking again after
 * every edit. Typing one letter enables it, and deleting that letter disables it again.
 */
package lorriren.util.rx.observable;

import android.text.Editable;
import android.view.View;

import solid.ui.widget.SimpleTextWatcher;

class ExDialogObservable$2$4 extends SimpleTextWatcher {
  final ExDialogObservable$2 parent;
  final View addAction;

  ExDialogObservable$2$4(ExDialogObservable$2 parent, View addAction) {
    this.parent = parent;
    this.addAction = addAction;
  }

  public void afterTextChanged(Editable editable) {
    this.addAction.setEnabled(editable.length() > 0);
  }
}
