/*
 * Looks up the mosaic view and fast scroller in the source by resource id, casts each and assigns
 * it to the activity's fields; unbind nulls both.
 */
package lorriren.activity;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.mosaic.MosaicView;

import tc.lorriren.R;

public class SecretMediaActivity$$ViewBinder<T extends SecretMediaActivity>
    implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field name in its message when the id is absent from
    // the layout.
    target.mosaicView = finder.castView((View) finder.findRequiredView(source, R.id.mosaic_view, "field 'mosaicView'"), R.id.mosaic_view, "field 'mosaicView'");
    target.fastScroller = finder.castView((View) finder.findRequiredView(source, R.id.fast_scroller, "field 'fastScroller'"), R.id.fast_scroller, "field 'fastScroller'");
  }

  @Override
  public void unbind(T target) {
    target.mosaicView = null;
    target.fastScroller = null;
  }
}
