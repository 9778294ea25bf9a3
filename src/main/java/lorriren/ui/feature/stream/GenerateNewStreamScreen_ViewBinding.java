/*
 * Binds GenerateNewStreamScreen's five fields to views found under a source view and releases them
 * on unbind. The constructor must run before any field is used, and unbind may run only once: it
 * nulls every field and the target, and a second call throws IllegalStateException.
 */
package lorriren.ui.feature.stream;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class GenerateNewStreamScreen_ViewBinding<T extends GenerateNewStreamScreen> implements Unbinder {
  protected T target;

  public GenerateNewStreamScreen_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted field name if the id is absent from the layout,
    // so the layout and these ids must match.
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.suggestPartView = Utils.findRequiredView(source, R.id.suggest_part, "field 'suggestPartView'");
    target.suggestListLayout = Utils.findRequiredViewAsType(source, R.id.suggest_name_list, "field 'suggestListLayout'", LinearLayout.class);
    target.nameClearBtn = Utils.findRequiredView(source, R.id.name_edit_clear_btn, "field 'nameClearBtn'");
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameEdit = null;
    target.toolbar = null;
    target.suggestPartView = null;
    target.suggestListLayout = null;
    target.nameClearBtn = null;

    this.target = null;
  }
}
