/*
 * Copies the views of an inflated layout into the seven fields of a PickFaceTargetDialog, or a
 * subclass of it, and later clears them. Each view is looked up by id through Butterknife's Utils;
 * a missing id or a wrong widget type throws with the quoted field name. unbind nulls those fields
 * and the target, so calling it twice throws IllegalStateException.
 */
package lorriren.ui.feature.face;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.ExToolbar;

public class PickFaceTargetDialog_ViewBinding<T extends PickFaceTargetDialog> implements Unbinder {
  protected T target;

  public PickFaceTargetDialog_ViewBinding(T target, View source) {
    this.target = target;

    // The toolbar field is filled from the search_box id, not from an id named toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.search_box, "field 'toolbar'", ExToolbar.class);
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input_et, "field 'searchInput'", EditText.class);
    target.clearButton = Utils.findRequiredViewAsType(source, R.id.clear_text, "field 'clearButton'", ImageView.class);
    target.focusView = Utils.findRequiredView(source, R.id.focus_view, "field 'focusView'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'searchButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.searchInput = null;
    target.clearButton = null;
    target.focusView = null;
    target.listView = null;
    target.progressBar = null;
    target.searchButton = null;

    // Forgetting the target makes a repeated unbind fail at the guard instead of writing the nulls
    // again.
    this.target = null;
  }
}
