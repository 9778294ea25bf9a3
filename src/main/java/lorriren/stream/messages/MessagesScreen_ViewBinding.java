/*
 * Fills MessagesScreen's list and empty-view fields from a root view by id; either lookup fails if
 * the view is missing or has the wrong type. unbind clears both fields and allows only one call.
 */
package lorriren.stream.messages;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.R;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.LoadMoreRecyclerView;

public class MessagesScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
  private MessagesScreen target;

  public MessagesScreen_ViewBinding(MessagesScreen target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.load_more_view, "field 'recyclerView'", LoadMoreRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", EmptyView.class);
  }

  @Override public void unbind() {
      // When PatchProxy reports a replacement for this method, the call is delegated to it and the
      // fields are left untouched.
      if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8834, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8834, new Class[0], Void.TYPE);
          return;
      }
    MessagesScreen target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
  }
}
