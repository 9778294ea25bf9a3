/*
 * Wires the layout's views into the dialog's package-private fields and clears them again, looking
 * each view up by resource id in the given source through ButterKnife's Finder. Every lookup is
 * required, so binding fails when an id is absent from the inflated layout; unbind nulls the same
 * ten fields.
 */
package lorriren.ui.dialog;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class ExpandSuggestionDialog$$ViewBinder<T extends ExpandSuggestionDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.toolbar = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.bgLayout = finder.findRequiredView(source, R.id.bg_layout, "field 'bgLayout'");
        // castView casts the found view to the field's declared type, here the custom CardView,
        // while the plain View fields skip the cast.
        target.cardView = finder.castView(finder.findRequiredView(source, R.id.card, "field 'cardView'"), R.id.card, "field 'cardView'");
        target.cancelBtn = finder.findRequiredView(source, R.id.cancel_button, "field 'cancelBtn'");
        target.selectAllBtn = finder.castView(finder.findRequiredView(source, R.id.select_all_btn, "field 'selectAllBtn'"), R.id.select_all_btn, "field 'selectAllBtn'");
        target.saveBtn = finder.findRequiredView(source, R.id.save_btn, "field 'saveBtn'");
        target.ignoreBtn = finder.findRequiredView(source, R.id.ignore_btn, "field 'ignoreBtn'");
        target.mosaicView = finder.castView(finder.findRequiredView(source, R.id.mosaic_view, "field 'mosaicView'"), R.id.mosaic_view, "field 'mosaicView'");
        target.titleTextView = finder.castView(finder.findRequiredView(source, R.id.title_text, "field 'titleTextView'"), R.id.title_text, "field 'titleTextView'");
        target.timeTextView = finder.castView(finder.findRequiredView(source, R.id.time_text, "field 'timeTextView'"), R.id.time_text, "field 'timeTextView'");
    }

    @Override
    public void unbind(T target) {
        // Drops every view reference that bind set, so the dialog no longer holds its views after
        // unbinding.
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
    }
}
