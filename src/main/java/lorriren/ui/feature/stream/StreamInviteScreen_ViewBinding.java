/*
 * Attaches the toolbar, list and search box of a StreamInviteScreen by id under source, checking
 * each against its widget type, and detaches them in unbind.
 */
package lorriren.ui.feature.stream;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.FuzzyGrepSearchBox;

/**
 * Provides direct reference to each of the {@link View Views} within a view hierarchy.
 *
 * @param <T> The view type to bind.
 */
public class StreamInviteScreen_ViewBinding<T extends StreamInviteScreen>
    implements Unbinder {
  protected T target;

  /**
   * Any id missing under source makes the constructor fail at once, with the field's name in the
   * message.
   */
  public StreamInviteScreen_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
    target.searchBox = Utils.findRequiredViewAsType(source, R.id.search_box, "field 'searchBox'", FuzzyGrepSearchBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.listView = null;
    target.searchBox = null;

    this.target = null;
  }
}
