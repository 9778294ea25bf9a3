/*
 * Binds StreamInviteScreen's toolbar and list fields to views under a root view and sets them to
 * null on unbind. Each lookup throws if the id is missing or the view is of a different class,
 * naming the field in the message.
 */
package lorriren.stream;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StreamInviteScreen_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  private StreamInviteScreen screen;

  public StreamInviteScreen_ViewBinding(StreamInviteScreen screen, View source) {
    this.screen = screen;
    screen.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'",
        Toolbar.class);
    screen.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'",
        RecyclerView.class);
  }

  @Override public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9344, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9344, new Class[0], Void.TYPE);
      return;
    }
    StreamInviteScreen target = this.screen;
    // A second unbind throws IllegalStateException, since the first one already set the screen
    // reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.screen = null;

    target.toolbar = null;
    target.listView = null;
  }
}
