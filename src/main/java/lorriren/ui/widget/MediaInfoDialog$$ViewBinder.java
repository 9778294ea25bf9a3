/*
 * Wires each view field of a MediaInfoDialog to the view with the matching id under source, and
 * clears them again on unbind. gridLayout, mapView and progressInfoView are cast to their declared
 * types, and the other three stay plain View. The quoted field names appear in the error raised
 * when a required view is missing.
 */
package lorriren.ui.widget;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class MediaInfoDialog$$ViewBinder<T extends MediaInfoDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.gridLayout = finder.castView((View) finder.findRequiredView(source, R.id.grid, "field 'gridLayout'"), R.id.grid, "field 'gridLayout'");
    target.mapView = finder.castView((View) finder.findRequiredView(source, R.id.vw_map, "field 'mapView'"), R.id.vw_map, "field 'mapView'");
    target.scrollView = finder.findRequiredView(source, R.id.scroll, "field 'scrollView'");
    target.progressView = finder.findRequiredView(source, R.id.progress, "field 'progressView'");
    target.frameLayout = finder.findRequiredView(source, R.id.layout, "field 'frameLayout'");
    target.progressInfoView = finder.castView((View) finder.findRequiredView(source, R.id.progress_info, "field 'progressInfoView'"), R.id.progress_info, "field 'progressInfoView'");
  }

  /**
   * Nulls every bound field so the dialog no longer references its views.
   */
  @Override
  public void unbind(T target) {
    target.gridLayout = null;
    target.mapView = null;
    target.scrollView = null;
    target.progressView = null;
    target.frameLayout = null;
    target.progressInfoView = null;
  }
}
