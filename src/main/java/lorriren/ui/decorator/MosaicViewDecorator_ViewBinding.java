/*
 * Binds sixteen view fields of a MosaicViewDecorator to views found by id under a source view, and
 * clears them again on unbind. The constructor does every lookup at once, so a layout missing any
 * of these ids fails during binding rather than later at first use. Calls are meant to run in
 * order: construct once while the views exist, then call unbind once when they are no longer
 * needed. The held target reference doubles as the "still bound" flag that unbind checks.
 */
package lorriren.ui.decorator;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnykov.fab.FloatingActionButton;

import lorriren.R;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.ShareBar;

public class MosaicViewDecorator_ViewBinding<T extends MosaicViewDecorator> implements Unbinder {
  /**
   * Kept so unbind can reach the same object; set to null at the end of unbind, which is how a
   * repeated unbind is detected.
   */
  protected T target;

  public MosaicViewDecorator_ViewBinding(T target, View source) {
    this.target = target;

    // Each description string such as "field 'bottomBtn'" only names the field in ButterKnife's
    // error when the id is absent; the class argument makes the lookup check and cast the found
    // view to that type.
    target.bottomBtn = Utils.findRequiredViewAsType(source, R.id.bottom_blue_btn, "field 'bottomBtn'", TextView.class);
    target.fabAdd = Utils.findRequiredViewAsType(source, R.id.fab_add, "field 'fabAdd'", FloatingActionButton.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", ViewGroup.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", EmptyView.class);
    target.mosaicView = Utils.findRequiredViewAsType(source, R.id.mosaic_view, "field 'mosaicView'", MosaicView.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", RecyclerViewFastScroller.class);
    // searchEdit and mosaicLayout use the untyped lookup, so no cast to a specific widget class is
    // requested for them.
    target.searchEdit = Utils.findRequiredView(source, R.id.search_edit, "field 'searchEdit'");
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input_et, "field 'searchInput'", EditText.class);
    target.clearButton = Utils.findRequiredViewAsType(source, R.id.clear_text, "field 'clearButton'", ImageView.class);
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'searchButton'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.editToolbar = Utils.findRequiredViewAsType(source, R.id.edit_toolbar, "field 'editToolbar'", ExToolbar.class);
    target.mosaicLayout = Utils.findRequiredView(source, R.id.mosaic_layout, "field 'mosaicLayout'");
    target.shareBar = Utils.findRequiredViewAsType(source, R.id.share_bar, "field 'shareBar'", ShareBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so the owner must call it exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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
    target.searchButton = null;
    target.toolbar = null;
    target.progressBar = null;
    target.editToolbar = null;
    target.mosaicLayout = null;
    target.shareBar = null;

    // Cleared last, after the fields, so the target itself is no longer referenced by this
    // binding.
    this.target = null;
  }
}
