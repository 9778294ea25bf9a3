/*
 * Binds the toolbar, contact list, filter field and progress view of a contact-invite screen by
 * resource id, and nulls them on unbind. Each lookup is required, so a missing id fails binding
 * with the quoted field name.
 */
package lorriren.ui.screen;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

// Generated code from Butterknife. Do not modify!
public class StreamInviteContactScreen$$ViewBinder<T extends StreamInviteContactScreen> implements ViewBinder<T> {

  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.invite_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.invite_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.filter_edit, "field 'filterEdit'");
    target.filterEdit = finder.castView(view, R.id.filter_edit, "field 'filterEdit'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    // progress is kept as a plain View, so it is stored without a cast.
    target.progress = view;
  }

  /**
   * Clears the same four fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.listView = null;
    target.filterEdit = null;
    target.progress = null;
  }
}
