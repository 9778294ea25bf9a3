/*
 * Binds five views of PhotosFragment by id from the source view and clears them again in unbind.
 * The pinned_bar id, which PhotosBaseScreen binds as pinnedBar, is assigned to the fragment's
 * notificationBar here. Each lookup throws if the view is missing or is not of the stated type.
 */
package lorriren.ui.feature.main.photos;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.notify.PinnedBar;

public class PhotosFragment_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  private PhotosFragment target;

  public PhotosFragment_ViewBinding(PhotosFragment target, View source) {
    this.target = target;

    // pullLayout is cast to MosaicPullUploadingHeader, so the view at pull_layout must be of that
    // type.
    target.pullLayout = Utils.findRequiredViewAsType(source, R.id.pull_layout, "field 'pullLayout'", MosaicPullUploadingHeader.class);
    target.mosaicView = Utils.findRequiredViewAsType(source, R.id.mosaic_view, "field 'mosaicView'", MosaicView.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", RecyclerViewFastScroller.class);
    target.libRoot = Utils.findRequiredViewAsType(source, R.id.lib_root, "field 'libRoot'", FrameLayout.class);
    target.notificationBar = Utils.findRequiredViewAsType(source, R.id.pinned_bar, "field 'notificationBar'", PinnedBar.class);
  }

  @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12529, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12529, new Class[0], Void.TYPE);
            return;
        }
    PhotosFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws rather than nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullLayout = null;
    target.mosaicView = null;
    target.fastScroller = null;
    target.libRoot = null;
    target.notificationBar = null;
  }
}
