/*
 * Wires PersonalAlbumScreen's views. The constructor fills the screen's toolbars, mosaic view and
 * layout, cover views, empty view and add button from source, and routes clicks on the add button
 * to onFabAddClicked. unbind nulls those fields and detaches the click listener, and it can run
 * once per binding.
 */
package lorriren.ui.feature.personalalbum;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.melnykov.fab.FloatingActionButton;

import lorriren.R;
import lorriren.common.ui.widget.ProportionFrameLayout;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.MediaView;

/**
 * PersonalAlbumScreen 的视图绑定
 */
public class PersonalAlbumScreen_ViewBinding implements Unbinder {
  private PersonalAlbumScreen target;

  /**
   * Kept so unbind can still reach the button and remove its listener after target's fabAdd field
   * has been cleared.
   */
  private View fabAddView;

  public PersonalAlbumScreen_ViewBinding(final PersonalAlbumScreen target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ExToolbar.class);
    target.editToolbar = Utils.findRequiredViewAsType(source, R.id.edit_toolbar, "field 'editToolbar'", ExToolbar.class);
    target.mosaicView = Utils.findRequiredViewAsType(source, R.id.mosaic_view, "field 'mosaicView'", MosaicView.class);
    // mosaicLayout is stored as a plain View, so no type check is made for it.
    target.mosaicLayout = Utils.findRequiredView(source, R.id.mosaic_layout, "field 'mosaicLayout'");
    target.coverMediaView = Utils.findRequiredViewAsType(source, R.id.mv_cover, "field 'coverMediaView'", MediaView.class);
    target.flCover = Utils.findRequiredViewAsType(source, R.id.fl_cover, "field 'flCover'", ProportionFrameLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", EmptyView.class);
    // The description names both the field and the click method, so a missing fab_add id reports
    // both in its error.
    View view = Utils.findRequiredView(source, R.id.fab_add, "field 'fabAdd' and method 'onFabAddClicked'");
    // castView checks that the view found is a FloatingActionButton before it is stored.
    target.fabAdd = Utils.castView(view, R.id.fab_add, "field 'fabAdd'", FloatingActionButton.class);
    fabAddView = view;
    // The debouncing listener suppresses rapid repeat clicks, so onFabAddClicked is not run
    // several times for one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        if (PatchProxy.isSupport(new Object[]{clicked}, this, patchRedirect, false, 13055, new Class[]{View.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{clicked}, this, patchRedirect, false, 13055, new Class[]{View.class}, Void.TYPE);
          return;
        }
        target.onFabAddClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13054, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13054, new Class[0], Void.TYPE);
      return;
    }
    PersonalAlbumScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.editToolbar = null;
    target.mosaicView = null;
    target.mosaicLayout = null;
    target.coverMediaView = null;
    target.flCover = null;
    target.emptyView = null;
    target.fabAdd = null;

    // Removing the listener drops the callback that holds the captured target, so the screen is no
    // longer reachable through the button.
    fabAddView.setOnClickListener(null);
    fabAddView = null;
  }

  public static ChangeQuickRedirect patchRedirect;
}
