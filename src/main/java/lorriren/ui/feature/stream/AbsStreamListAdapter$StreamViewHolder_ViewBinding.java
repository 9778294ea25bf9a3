/*
 * Fills the five view fields of a stream row holder from its inflated item layout and clears them
 * again on unbind. Every lookup is required, so a layout missing any of these ids fails while the
 * holder is being built; note that the info field is bound to the updateDes view.
 */
package lorriren.ui.feature.stream;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class AbsStreamListAdapter$StreamViewHolder_ViewBinding<T extends AbsStreamListAdapter.StreamViewHolder> implements Unbinder {
  protected T target;

  public AbsStreamListAdapter$StreamViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", GroupHeaderView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.updateDes, "field 'info'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.newFlag = Utils.findRequiredView(source, R.id.new_flag, "field 'newFlag'");
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.title = null;
    target.info = null;
    target.time = null;
    target.newFlag = null;

    // Clearing target makes any later unbind call throw.
    this.target = null;
  }
}
