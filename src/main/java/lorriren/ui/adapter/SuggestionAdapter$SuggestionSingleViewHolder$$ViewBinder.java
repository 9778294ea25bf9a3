/*
 * Binds the single-image introduction card holder to its layout. Five views are looked up by id,
 * the typed ones are cast to their declared field types, and unbind clears the same five fields.
 */
package lorriren.ui.adapter;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class SuggestionAdapter$SuggestionSingleViewHolder$$ViewBinder<T extends SuggestionAdapter.SuggestionSingleViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.cardView = finder.findRequiredView(source, R.id.card, "field 'cardView'");
        target.textTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'textTitle'"), R.id.title, "field 'textTitle'");
        target.description = finder.castView(finder.findRequiredView(source, R.id.description, "field 'description'"), R.id.description, "field 'description'");
        // image is declared as a RoundedImageView, so the view with this id must be of that type
        // or castView fails.
        target.image = finder.castView(finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
        target.cancel = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    }

    @Override
    public void unbind(T target) {
        target.cardView = null;
        target.textTitle = null;
        target.description = null;
        target.image = null;
        target.cancel = null;
    }
}
