/*
 * Connects the activity's annotated view fields to the inflated layout and releases them again.
 * bind looks up each id in source through the finder and assigns the view to the matching field.
 * unbind sets every one of those fields back to null, so the target keeps no references to its
 * views.
 */
package lorriren.ui.feature.search;

import butterknife.ButterKnife;

import lorriren.R;

public class GuestSearchResultActivity$$ViewBinder<T extends GuestSearchResultActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description when an id is absent from source,
    // so a layout lacking any of these thirteen ids fails at bind time instead of later with a
    // null field. The first five fields are declared as plain View and are assigned without a
    // cast.
    target.emptyView = finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.emptyInfoView = finder.findRequiredView(source, R.id.empty_info, "field 'emptyInfoView'");
    target.emptyInfo2View = finder.findRequiredView(source, R.id.empty_info2, "field 'emptyInfo2View'");
    target.emptyActionView = finder.findRequiredView(source, R.id.empty_action, "field 'emptyActionView'");
    target.searchEdit = finder.findRequiredView(source, R.id.search_edit, "field 'searchEdit'");
    // castView converts the found view to the field's declared type and reports the id and
    // description if the view has another type.
    target.mosaicView = finder.castView(finder.findRequiredView(source, R.id.mosaic_view, "field 'mosaicView'"), R.id.mosaic_view, "field 'mosaicView'");
    target.fastScroller = finder.castView(finder.findRequiredView(source, R.id.fast_scroller, "field 'fastScroller'"), R.id.fast_scroller, "field 'fastScroller'");
    target.searchInput = finder.castView(finder.findRequiredView(source, R.id.search_input_et, "field 'searchInput'"), R.id.search_input_et, "field 'searchInput'");
    target.clearButton = finder.castView(finder.findRequiredView(source, R.id.clear_text, "field 'clearButton'"), R.id.clear_text, "field 'clearButton'");
    target.searchButton = finder.castView(finder.findRequiredView(source, R.id.search_button, "field 'searchButton'"), R.id.search_button, "field 'searchButton'");
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.progressBar = finder.castView(finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'"), R.id.progressBar, "field 'progressBar'");
    target.fabAdd = finder.castView(finder.findRequiredView(source, R.id.fab_add, "field 'fabAdd'"), R.id.fab_add, "field 'fabAdd'");
  }

  /**
   * Must mirror bind: any field added there needs clearing here too.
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
    target.fabAdd = null;
  }
}
