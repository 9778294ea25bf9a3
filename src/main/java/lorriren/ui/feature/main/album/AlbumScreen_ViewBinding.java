/*
 * Wires AlbumScreen's two view fields to the views found by id under the source view, and clears
 * them again on unbind, which may run only once.
 */
package lorriren.ui.feature.main.album;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.LoadMoreRecyclerView;

public class AlbumScreen_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeRedirect;
  private AlbumScreen target;

  public AlbumScreen_ViewBinding(AlbumScreen target, View source) {
    this.target = target;

    // Both views are required; the lookup fails when the id is absent and names the field in its
    // message.
    target.loadMoreRecyclerView =
        Utils.findRequiredViewAsType(source, R.id.list, "field 'loadMoreRecyclerView'",
            LoadMoreRecyclerView.class);
    target.unloginLogo = Utils.findRequiredView(source, R.id.unlogin_logo, "field 'unloginLogo'");
  }

  @Override public void unbind() {
    // When PatchProxy reports support for this call, the call is dispatched through it and the
    // normal unbinding is skipped.
    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 12187, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 12187, new Class[0],
          Void.TYPE);
      return;
    }

    AlbumScreen target = this.target;
    // target is set to null before the fields are cleared, so any later unbind fails here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadMoreRecyclerView = null;
    target.unloginLogo = null;
  }
}
