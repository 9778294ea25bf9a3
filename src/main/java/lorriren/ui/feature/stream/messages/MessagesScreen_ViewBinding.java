/*
 * Connects a MessagesScreen to its layout by looking up the recycler view, the empty-state view
 * and the add button by id and storing them in the screen's fields. MessagesScreen uses these
 * fields right after ButterKnife.bind in its constructor. unbind nulls the three fields and throws
 * if it is called a second time.
 */
package lorriren.ui.feature.stream.messages;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.LoadMoreRecyclerView;

public class MessagesScreen_ViewBinding<T extends MessagesScreen> implements Unbinder {
  protected T target;

  public MessagesScreen_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.load_more_view, "field 'recyclerView'", LoadMoreRecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.action_share_to_stream, "field 'addBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.emptyView = null;
    target.addBtn = null;

    this.target = null;
  }
}
