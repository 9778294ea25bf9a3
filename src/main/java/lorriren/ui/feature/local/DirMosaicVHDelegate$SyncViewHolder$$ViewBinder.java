/*
 * Looks up the sync header's switch and label by id in the holder's view and casts them into its
 * two fields. Each lookup is required, and its quoted text names the field in the error raised
 * when the view is missing. unbind nulls both fields.
 */
package lorriren.ui.feature.local;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class DirMosaicVHDelegate$SyncViewHolder$$ViewBinder<T extends DirMosaicVHDelegate.SyncViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switcher_item, "field 'switcher'");
    target.switcher = finder.castView(view, R.id.switcher_item, "field 'switcher'");
    view = finder.findRequiredView(source, R.id.state_show, "field 'stateShow'");
    target.stateShow = finder.castView(view, R.id.state_show, "field 'stateShow'");
  }

  @Override public void unbind(T target) {
    target.switcher = null;
    target.stateShow = null;
  }
}
