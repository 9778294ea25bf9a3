/*
 * Connects a DirScreen to its layout. bind looks up four required views by id in the source, casts
 * each to the type of its matching field and stores it on the target. unbind clears those same
 * four fields. bind must run before the screen touches any of these fields.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.ShareBar;
import lorriren.ui.widget.mosaic.MosaicView;

import tc.lorriren.R;

public class DirScreen$$ViewBinder<T extends DirScreen> implements ViewBinder<T> {
  /**
   * findRequiredView fails if the id is missing, and castView fails if the view has another type;
   * the quoted field name only labels that error.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (ExToolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'");
    target.editToolbar = (ExToolbar) finder.castView(view, R.id.edit_toolbar, "field 'editToolbar'");
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mosaicView'");
    target.mosaicView = (MosaicView) finder.castView(view, R.id.grid_view, "field 'mosaicView'");
    view = finder.findRequiredView(source, R.id.share_bar, "field 'shareBar'");
    target.shareBar = (ShareBar) finder.castView(view, R.id.share_bar, "field 'shareBar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.editToolbar = null;
    target.mosaicView = null;
    target.shareBar = null;
  }
}
