/*
 * Finds the toolbar, list, search field and progress views under source and assigns them to the
 * screen's fields. unbind sets those fields and the stored target to null so the views can be
 * released.
 */
package lorriren.stream;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StreamInviteContactScreen_ViewBinding implements Unbinder {
  private StreamInviteContactScreen target;

  public StreamInviteContactScreen_ViewBinding(StreamInviteContactScreen target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.invite_list, "field 'listView'", RecyclerView.class);
    target.filterEdit = Utils.findRequiredViewAsType(source, R.id.filter_edit, "field 'filterEdit'", EditText.class);
    // progress only has to exist. It is kept as a plain View with no type check.
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
  }

  @Override
  public void unbind() {
    StreamInviteContactScreen target = this.target;
    // Calling unbind twice throws here, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.listView = null;
    target.filterEdit = null;
    target.progress = null;
  }
}
