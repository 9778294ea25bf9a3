/*
 * Binds the three-image introduction card holder to its layout. Each field is looked up by id and
 * cast to its declared type, and a missing id or wrong view type makes bind fail with the quoted
 * field name. unbind clears the same eight fields.
 */
package lorriren.ui.adapter;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class SuggestionAdapter$SuggestionTripleViewHolder$$ViewBinder<T extends SuggestionAdapter.SuggestionTripleViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.cardView = finder.findRequiredView(source, R.id.card, "field 'cardView'");
        target.textTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'textTitle'"), R.id.title, "field 'textTitle'");
        target.description = finder.castView(finder.findRequiredView(source, R.id.description, "field 'description'"), R.id.description, "field 'description'");
        // image1 and image3 are declared as RoundedImageView while image2 is a plain ImageView, so
        // the layout's view types must match these declarations.
        target.image1 = finder.castView(finder.findRequiredView(source, R.id.image1, "field 'image1'"), R.id.image1, "field 'image1'");
        target.image2 = finder.castView(finder.findRequiredView(source, R.id.image2, "field 'image2'"), R.id.image2, "field 'image2'");
        target.image3 = finder.castView(finder.findRequiredView(source, R.id.image3, "field 'image3'"), R.id.image3, "field 'image3'");
        // Here count is bound to the id count, whereas the multi holder binds its count field to
        // mask_layer_text.
        target.count = finder.castView(finder.findRequiredView(source, R.id.count, "field 'count'"), R.id.count, "field 'count'");
        target.cancel = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    }

    @Override
    public void unbind(T target) {
        target.cardView = null;
        target.textTitle = null;
        target.description = null;
        target.image1 = null;
        target.image2 = null;
        target.image3 = null;
        target.count = null;
        target.cancel = null;
    }
}
