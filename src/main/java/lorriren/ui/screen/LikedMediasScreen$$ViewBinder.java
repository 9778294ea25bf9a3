package lorriren.ui.screen;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import lorriren.ui.widget.ShareBar;
import lorriren.ui.widget.mosaic.MosaicView;

import tc.lorriren.R;

public class LikedMediasScreen$$ViewBinder<T extends LikedMediasScreen> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mosaic_view, "field 'mosaicView'");
    target.mosaicView = finder.castView(view, R.id.mosaic_view, "field 'mosaicView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'");
    target.editToolbar = finder.castView(view, R.id.edit_toolbar, "field 'editToolbar'");
    view = finder.findRequiredView(source, R.id.share_bar, "field 'shareBar'");
    target.shareBar = finder.castView(view, R.id.share_bar, "field 'shareBar'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = finder.castView(view, R.id.empty, "field 'empty'");
  }

  /**
   * Clears every bound view reference on the target.
   */
  @Override public void unbind(T target) {
    target.mosaicView = null;
    target.toolbar = null;
    target.editToolbar = null;
    target.shareBar = null;
    target.progress = null;
    target.empty = null;
  }
}
