/*
 * Connects the views of an inflated ExpandSuggestionPeopleDialog layout to the dialog's fields and
 * clears them again. bind looks up each view by its resource id in the given source. Fields typed
 * as subclasses go through castView, while plain View fields take the found view as it is. unbind
 * sets the same eleven fields back to null.
 */
package lorriren.ui.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class ExpandSuggestionPeopleDialog$$ViewBinder<T extends lorriren.ui.dialog.ExpandSuggestionPeopleDialog> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, and the quoted field
    // description is what its error names, so a layout that drops one of these ids breaks binding
    // at once instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = view;
    view = finder.findRequiredView(source, R.id.bg_layout, "field 'bgLayout'");
    target.bgLayout = view;
    view = finder.findRequiredView(source, R.id.card, "field 'cardView'");
    // castView converts the found view to the field's declared type; a layout view of another
    // class makes this step fail with the same description.
    target.cardView = finder.castView(view, R.id.card, "field 'cardView'");
    view = finder.findRequiredView(source, R.id.cancel_button, "field 'cancelBtn'");
    target.cancelBtn = view;
    view = finder.findRequiredView(source, R.id.select_all_btn, "field 'selectAllBtn'");
    target.selectAllBtn = finder.castView(view, R.id.select_all_btn, "field 'selectAllBtn'");
    view = finder.findRequiredView(source, R.id.save_btn, "field 'saveBtn'");
    target.saveBtn = finder.castView(view, R.id.save_btn, "field 'saveBtn'");
    view = finder.findRequiredView(source, R.id.ignore_btn, "field 'ignoreBtn'");
    target.ignoreBtn = view;
    view = finder.findRequiredView(source, R.id.mosaic_view, "field 'mosaicView'");
    target.mosaicView = finder.castView(view, R.id.mosaic_view, "field 'mosaicView'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_text, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.time_text, "field 'timeTextView'");
    target.timeTextView = finder.castView(view, R.id.time_text, "field 'timeTextView'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
  }

  /**
   * Nulling the fields drops the dialog's references to the views, so any view field read after
   * this and before another bind gives null.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.bgLayout = null;
    target.cardView = null;
    target.cancelBtn = null;
    target.selectAllBtn = null;
    target.saveBtn = null;
    target.ignoreBtn = null;
    target.mosaicView = null;
    target.titleTextView = null;
    target.timeTextView = null;
    target.avatar = null;
  }
}
