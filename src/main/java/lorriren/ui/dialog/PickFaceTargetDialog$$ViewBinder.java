/*
 * Connects the views in the pick-face-target dialog's layout to that dialog's fields and releases
 * them again. bind finds each view by id, throwing with the quoted field name when a view is
 * missing, and casts it when the field is a subtype of View. unbind clears the same seven fields
 * that bind sets.
 */
package lorriren.ui.dialog;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import lorriren.ui.widget.ExToolbar;

import tc.lorriren.R;

public class PickFaceTargetDialog$$ViewBinder<T extends PickFaceTargetDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field names differ from the ids (toolbar is search_box, searchInput is search_input_et),
    // so a rename must change both the field's annotation and this lookup.
    view = finder.findRequiredView(source, R.id.search_box, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.search_box, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.search_input_et, "field 'searchInput'");
    target.searchInput = finder.castView(view, R.id.search_input_et, "field 'searchInput'");
    view = finder.findRequiredView(source, R.id.clear_text, "field 'clearButton'");
    target.clearButton = finder.castView(view, R.id.clear_text, "field 'clearButton'");
    view = finder.findRequiredView(source, R.id.focus_view, "field 'focusView'");
    // focusView and progressBar are declared as plain View, so no cast is needed.
    target.focusView = view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = view;
    view = finder.findRequiredView(source, R.id.search_button, "field 'searchButton'");
    target.searchButton = finder.castView(view, R.id.search_button, "field 'searchButton'");
  }

  /**
   * Nulling the fields drops the dialog's references to its views.
   */
  @Override public void unbind(final T target) {
    target.toolbar = null;
    target.searchInput = null;
    target.clearButton = null;
    target.focusView = null;
    target.listView = null;
    target.progressBar = null;
    target.searchButton = null;
  }
}
