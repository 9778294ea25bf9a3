/*
 * Looks up the five views a GuestDirScreen needs inside the given source and stores them in its
 * fields, then clears those fields again on unbind. Each lookup is required, so a layout missing
 * any of these ids fails at bind time, and the description string names the field in that failure
 * message.
 */
package lorriren.guest.screen;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class GuestDirScreen$$ViewBinder<T extends lorriren.guest.screen.GuestDirScreen>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds the view by id and then casts it to the field's declared type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'");
    target.editToolbar = finder.castView(view, R.id.edit_toolbar, "field 'editToolbar'");
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mosaicView'");
    target.mosaicView = finder.castView(view, R.id.grid_view, "field 'mosaicView'");
    view = finder.findRequiredView(source, R.id.share_bar, "field 'shareBar'");
    target.shareBar = finder.castView(view, R.id.share_bar, "field 'shareBar'");
    view = finder.findRequiredView(source, R.id.fast_scroller, "field 'fastScroller'");
    target.fastScroller = finder.castView(view, R.id.fast_scroller, "field 'fastScroller'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.editToolbar = null;
    target.mosaicView = null;
    target.shareBar = null;
    target.fastScroller = null;
  }
}
