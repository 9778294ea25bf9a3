/*
 * Binds the views of a MosaicViewDecorator to its fields and later releases them. The constructor
 * looks up each view by id under the given source view and assigns it to the matching field of
 * target. unbind sets each of those fields and the stored target to null. unbind works once per
 * binding: a second call finds target already null and throws.
 */
package lorriren.presentation.ui.decorator;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.melnykov.fab.FloatingActionButton;

import lorriren.presentation.R;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.VipPayTipView;

public class MosaicViewDecorator_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect quickRedirect;
  /**
   * This stays non-null from construction until the first unbind; its null state is what makes a
   * repeated unbind fail.
   */
  private MosaicViewDecorator target;

  public MosaicViewDecorator_ViewBinding(MosaicViewDecorator target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is not found under source or the view is not of
    // the given class; the quoted field name appears in that error message.
    target.bottomBtn = Utils.findRequiredViewAsType(source, R.id.bottom_blue_btn, "field 'bottomBtn'", TextView.class);
    target.fabAdd = Utils.findRequiredViewAsType(source, R.id.fab_add, "field 'fabAdd'", FloatingActionButton.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", ViewGroup.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", EmptyView.class);
    target.mosaicView = Utils.findRequiredViewAsType(source, R.id.mosaic_view, "field 'mosaicView'", MosaicView.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", RecyclerViewFastScroller.class);
    // This lookup passes no class, so the view is assigned as returned, with no cast check.
    target.searchEdit = Utils.findRequiredView(source, R.id.search_edit, "field 'searchEdit'");
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input_et, "field 'searchInput'", EditText.class);
    target.clearButton = Utils.findRequiredViewAsType(source, R.id.clear_text, "field 'clearButton'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mosaicLayout = Utils.findRequiredView(source, R.id.mosaic_layout, "field 'mosaicLayout'");
    target.vipPayTipView = Utils.findRequiredViewAsType(source, R.id.vip_pay_tip_view, "field 'vipPayTipView'", VipPayTipView.class);
  }

  @Override
  public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 6499, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 6499, new Class[0], Void.TYPE);
      return;
    }
    MosaicViewDecorator target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call hits the check above.
    this.target = null;

    // Each field set in the constructor is cleared here, so the decorator keeps no references to
    // the bound views.
    target.bottomBtn = null;
    target.fabAdd = null;
    target.emptyLayout = null;
    target.emptyView = null;
    target.errorView = null;
    target.mosaicView = null;
    target.fastScroller = null;
    target.searchEdit = null;
    target.searchInput = null;
    target.clearButton = null;
    target.toolbar = null;
    target.progressBar = null;
    target.mosaicLayout = null;
    target.vipPayTipView = null;
  }
}
