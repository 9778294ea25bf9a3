/*
 * Looks up the toolbar, contact list, search box and empty view by id in the activity's view and
 * stores them in the InviteContactScreen's fields. A missing view or a view of the wrong type
 * fails in the constructor. unbind() sets all four fields back to null.
 */
package lorriren.ui.feature.contact;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.FuzzyGrepSearchBox;

public class InviteContactScreen_ViewBinding implements Unbinder {
  private InviteContactScreen target;

  /**
   * Each lookup passes a field label, which the error message names when the view cannot be found.
   */
  public InviteContactScreen_ViewBinding(InviteContactScreen target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.invite_list, "field 'listView'", RecyclerView.class);
    target.fuzzyGrepSearchBox = Utils.findRequiredViewAsType(source, R.id.grep_box, "field 'fuzzyGrepSearchBox'", FuzzyGrepSearchBox.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    InviteContactScreen target = this.target;
    // Clearing twice is rejected, since the target was already set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.listView = null;
    target.fuzzyGrepSearchBox = null;
    target.emptyView = null;
  }
}
