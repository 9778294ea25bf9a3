/*
 * Copies the views a StreamScreen needs out of a layout into its fields, and clears them again.
 * bind looks up each required id in source, casts it to the field's type and assigns it. unbind
 * sets the same six fields back to null.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ShareBar;
import lorriren.ui.widget.mosaic.MosaicView;

import tc.lorriren.R;

public class StreamScreen$$ViewBinder<T extends lorriren.ui.screen.StreamScreen> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView fails when an id is absent, and its
    // description string names the field in that error.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'");
    target.editToolbar = finder.castView(view, R.id.edit_toolbar, "field 'editToolbar'");
    view = finder.findRequiredView(source, R.id.mosaic_view, "field 'mosaicView'");
    target.mosaicView = finder.castView(view, R.id.mosaic_view, "field 'mosaicView'");
    // emptyView and addBtn are plain View fields, so they are assigned without a cast.
    view = finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.action_share_to_stream, "field 'addBtn'");
    target.addBtn = view;
    view = finder.findRequiredView(source, R.id.share_bar, "field 'shareBar'");
    target.shareBar = finder.castView(view, R.id.share_bar, "field 'shareBar'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field releases the screen's hold on the views after bind.
    target.toolbar = null;
    target.editToolbar = null;
    target.mosaicView = null;
    target.emptyView = null;
    target.addBtn = null;
    target.shareBar = null;
  }
}
