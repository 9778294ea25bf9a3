/*
 * Binds the pinned bar and the empty view of a GuestPeopleListScreen by id, failing if either is
 * missing. unbind() nulls both fields, and a second call throws.
 */
package lorriren.ui.feature.face;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.notify.PinnedBar;

public class GuestPeopleListScreen_ViewBinding implements Unbinder {
  private GuestPeopleListScreen target;

  public GuestPeopleListScreen_ViewBinding(GuestPeopleListScreen target, View source) {
    this.target = target;

    target.pinnedBar = Utils.findRequiredViewAsType(source, R.id.state_content, "field 'pinnedBar'", PinnedBar.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    GuestPeopleListScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pinnedBar = null;
    target.emptyView = null;
  }
}
