/*
 * Wires the suggestion detail layout into the activity's annotated fields, and clears them again.
 * bind looks up each of the nine ids in the source and stores the result in the matching field.
 * Fields declared as something narrower than View pass through castView first. bind has to run
 * after the layout is inflated, because findRequiredView throws when an id is missing. unbind
 * nulls the same nine fields.
 */
package lorriren.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class SuggestionDetailActivity$$ViewBinder<T extends SuggestionDetailActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The quoted string names the field in the exception that ButterKnife throws if this id is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = view;
    view = finder.findRequiredView(source, R.id.card, "field 'cardView'");
    // castView checks the found view against the field's declared type (CardView here) before it
    // is assigned, and names the field if the check fails.
    target.cardView = finder.castView(view, R.id.card, "field 'cardView'");
    view = finder.findRequiredView(source, R.id.cancel_button, "field 'cancelBtn'");
    target.cancelBtn = view;
    view = finder.findRequiredView(source, R.id.select_all_btn, "field 'selectAllBtn'");
    target.selectAllBtn = finder.castView(view, R.id.select_all_btn, "field 'selectAllBtn'");
    view = finder.findRequiredView(source, R.id.save_btn, "field 'saveBtn'");
    target.saveBtn = view;
    view = finder.findRequiredView(source, R.id.mosaic_view, "field 'mosaicView'");
    target.mosaicView = finder.castView(view, R.id.mosaic_view, "field 'mosaicView'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_text, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.time_text, "field 'timeTextView'");
    target.timeTextView = finder.castView(view, R.id.time_text, "field 'timeTextView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressView'");
    target.progressView = view;
  }

  /**
   * Nulls every bound field so the activity no longer holds the view hierarchy once it is unbound.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.cardView = null;
    target.cancelBtn = null;
    target.selectAllBtn = null;
    target.saveBtn = null;
    target.mosaicView = null;
    target.titleTextView = null;
    target.timeTextView = null;
    target.progressView = null;
  }
}
