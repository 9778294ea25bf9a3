/*
 * Finds the toolbar, mosaic view, fast scroller and tag bar of a PickScreen by id, casts each to
 * its field's type and stores it, while unbind sets the same four fields back to null. Every
 * lookup is required, so a layout lacking any of these ids makes bind fail instead of leaving a
 * field null.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class PickScreen$$ViewBinder<T extends PickScreen> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mosaic_view, "field 'mosaicView'");
    target.mosaicView = finder.castView(view, R.id.mosaic_view, "field 'mosaicView'");
    view = finder.findRequiredView(source, R.id.fast_scroller, "field 'fastScroller'");
    target.fastScroller = finder.castView(view, R.id.fast_scroller, "field 'fastScroller'");
    view = finder.findRequiredView(source, R.id.tag_bar, "field 'tagBar'");
    target.tagBar = finder.castView(view, R.id.tag_bar, "field 'tagBar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mosaicView = null;
    target.fastScroller = null;
    target.tagBar = null;
  }
}
