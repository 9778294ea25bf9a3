/*
 * Finds the search field and clear icon by id in source, checks their types and stores them in the
 * box's fields; unbind sets both back to null.
 */
package lorriren.ui.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.presentation.R;

public class FuzzyGrepSearchBox_ViewBinding implements Unbinder {
  private FuzzyGrepSearchBox target;

  public FuzzyGrepSearchBox_ViewBinding(FuzzyGrepSearchBox target, View source) {
    this.target = target;

    target.input = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'input'", EditText.class);
    target.clearText = Utils.findRequiredViewAsType(source, R.id.clear_text, "field 'clearText'", ImageView.class);
  }

  @Override
  public void unbind() {
    FuzzyGrepSearchBox target = this.target;
    // Throws when called twice, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.input = null;
    target.clearText = null;
  }
}
