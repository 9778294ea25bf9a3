/*
 * Binds the invite activity's five view fields from a root view and clears them again. The
 * constructor looks up each id in source and stores the view on the target, failing if a view is
 * absent or of the wrong type. unbind nulls the same fields and succeeds only once per binding.
 */
package lorriren.sharedalbum;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ui.widget.BaseInlineBottomShareBar;
import lorriren.ui.widget.EmptyView;

public class InviteToSharedAlbumActivity_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  private InviteToSharedAlbumActivity target;

  public InviteToSharedAlbumActivity_ViewBinding(InviteToSharedAlbumActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted string names the field in that error.
    target.shareBar = Utils.findRequiredViewAsType(source, R.id.bottom_share, "field 'shareBar'", BaseInlineBottomShareBar.class);
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'tvInviteCode'", TextView.class);
    target.copyInviteCode = Utils.findRequiredViewAsType(source, R.id.copy_invite_code, "field 'copyInviteCode'", ViewGroup.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", EmptyView.class);
    target.tvGuide = Utils.findRequiredView(source, R.id.tv_guide, "field 'tvGuide'");
  }

  @Override public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8082, new Class[0], Void.TYPE)){
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8082, new Class[0], Void.TYPE);
    }else {
      InviteToSharedAlbumActivity target = this.target;
      // A second unbind throws, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The reference is dropped before the fields are cleared, so this binding no longer holds
      // the activity.
      this.target = null;

      target.shareBar = null;
      target.tvInviteCode = null;
      target.copyInviteCode = null;
      target.errorView = null;
      target.tvGuide = null;
    }
  }
}
