/*
 * Attaches the list, empty-state view, create link, progress view and the contacts and add buttons
 * of a StreamListScreen by id under source, and detaches them in unbind.
 */
package lorriren.ui.feature.stream;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

/**
 * Provides direct reference to each of the {@link View Views} within a view hierarchy.
 *
 * @param <T> The view type to bind.
 */
public class StreamListScreen_ViewBinding<T extends StreamListScreen>
    implements Unbinder {
  protected T target;

  /**
   * Only listView is checked against a widget type, while the other five are plain Views; any
   * missing id fails here with the field's name.
   */
  public StreamListScreen_ViewBinding(T target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
    target.emptyStreamListView = Utils.findRequiredView(source, R.id.empty_stream_list, "field 'emptyStreamListView'");
    target.createStreamLink = Utils.findRequiredView(source, R.id.create_stream_link, "field 'createStreamLink'");
    target.progressView = Utils.findRequiredView(source, R.id.progress, "field 'progressView'");
    target.contactsBtn = Utils.findRequiredView(source, R.id.contacts_btn, "field 'contactsBtn'");
    target.addBtn = Utils.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.emptyStreamListView = null;
    target.createStreamLink = null;
    target.progressView = null;
    target.contactsBtn = null;
    target.addBtn = null;

    this.target = null;
  }
}
