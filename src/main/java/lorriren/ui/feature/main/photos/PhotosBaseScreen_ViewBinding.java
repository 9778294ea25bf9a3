/*
 * Assigns PhotosBaseScreen's emptyView and pinnedBar from the source view by id, and clears them
 * again in unbind. The constructor throws if either view is missing or has another type; unbind
 * nulls both fields.
 */
package lorriren.ui.feature.main.photos;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.notify.PinnedBar;

public class PhotosBaseScreen_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  private PhotosBaseScreen target;

  public PhotosBaseScreen_ViewBinding(PhotosBaseScreen target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view cannot be found.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", EmptyView.class);
    target.pinnedBar = Utils.findRequiredViewAsType(source, R.id.pinned_bar, "field 'pinnedBar'", PinnedBar.class);
  }

  @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12442, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12442, new Class[0], Void.TYPE);
            return;
        }
    PhotosBaseScreen target = this.target;
    // The first unbind clears target, so a second unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.pinnedBar = null;
  }
}
