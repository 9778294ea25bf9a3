/*
 * Binds the views of SearchResultActivity by resource id and clears them again. bind finds every
 * view as required, casting it to the field's declared type where the field is narrower than View,
 * and unbind sets the same twelve fields back to null. The ids and casts here must match the @Bind
 * fields in the activity.
 */
package lorriren.ui.feature.search;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class SearchResultActivity$$ViewBinder<T extends lorriren.ui.feature.search.SearchResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each id in source and assigns the result straight to the target's package-visible
   * field. The string passed with each lookup names the field in the exception thrown when the id
   * is absent from the layout.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // emptyView, emptyActionView and searchEdit are declared as plain View, so their results are
    // assigned without castView.
    view = finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.empty_info, "field 'emptyInfoView'");
    target.emptyInfoView = finder.castView(view, R.id.empty_info, "field 'emptyInfoView'");
    view = finder.findRequiredView(source, R.id.empty_info2, "field 'emptyInfo2View'");
    target.emptyInfo2View = finder.castView(view, R.id.empty_info2, "field 'emptyInfo2View'");
    view = finder.findRequiredView(source, R.id.empty_action, "field 'emptyActionView'");
    target.emptyActionView = view;
    view = finder.findRequiredView(source, R.id.search_edit, "field 'searchEdit'");
    target.searchEdit = view;
    view = finder.findRequiredView(source, R.id.mosaic_view, "field 'mosaicView'");
    target.mosaicView = finder.castView(view, R.id.mosaic_view, "field 'mosaicView'");
    view = finder.findRequiredView(source, R.id.fast_scroller, "field 'fastScroller'");
    target.fastScroller = finder.castView(view, R.id.fast_scroller, "field 'fastScroller'");
    view = finder.findRequiredView(source, R.id.search_input_et, "field 'searchInput'");
    target.searchInput = finder.castView(view, R.id.search_input_et, "field 'searchInput'");
    view = finder.findRequiredView(source, R.id.clear_text, "field 'clearButton'");
    target.clearButton = finder.castView(view, R.id.clear_text, "field 'clearButton'");
    view = finder.findRequiredView(source, R.id.search_button, "field 'searchButton'");
    target.searchButton = finder.castView(view, R.id.search_button, "field 'searchButton'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
  }

  /**
   * Releases every view reference bound above, so the target holds no views after its layout is
   * gone.
   */
  @Override
  public void unbind(T target) {
    target.emptyView = null;
    target.emptyInfoView = null;
    target.emptyInfo2View = null;
    target.emptyActionView = null;
    target.searchEdit = null;
    target.mosaicView = null;
    target.fastScroller = null;
    target.searchInput = null;
    target.clearButton = null;
    target.searchButton = null;
    target.toolbar = null;
    target.progressBar = null;
  }
}
