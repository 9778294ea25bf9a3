/*
 * Fills DirScreen's five view fields (grid, main toolbar, edit toolbar, share bar and fast
 * scroller) by looking each one up by id in the given view and casting it to the field's type.
 * Every lookup is required, so a layout without one of these ids fails at bind time, and the
 * quoted field name appears in the message. unbind clears all five fields.
 */
package lorriren.ui.feature.local;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class DirScreen$$ViewBinder<T extends DirScreen> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mosaicView'");
    target.mosaicView = finder.castView(view, R.id.grid_view, "field 'mosaicView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'");
    target.editToolbar = finder.castView(view, R.id.edit_toolbar, "field 'editToolbar'");
    view = finder.findRequiredView(source, R.id.share_bar, "field 'shareBar'");
    target.shareBar = finder.castView(view, R.id.share_bar, "field 'shareBar'");
    view = finder.findRequiredView(source, R.id.fast_scroller, "field 'fastScroller'");
    target.fastScroller = finder.castView(view, R.id.fast_scroller, "field 'fastScroller'");
  }

  @Override public void unbind(T target) {
    target.mosaicView = null;
    target.toolbar = null;
    target.editToolbar = null;
    target.shareBar = null;
    target.fastScroller = null;
  }
}
