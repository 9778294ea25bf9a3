/*
 * Binds the multi-image suggestion card holder to its layout. Each field is looked up by id with
 * findRequiredView, which fails when the id is missing. castView then converts the view to the
 * field's declared type and fails with the quoted field name on a mismatch. unbind clears the same
 * eleven fields so the holder no longer refers to the views.
 */
package lorriren.ui.adapter;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class SuggestionAdapter$SuggestionMultiViewHolder$$ViewBinder<T extends SuggestionAdapter.SuggestionMultiViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // cardView and cancel are declared as plain View, so they take the found view without a
        // cast.
        target.cardView = finder.findRequiredView(source, R.id.card, "field 'cardView'");
        target.textTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'textTitle'"), R.id.title, "field 'textTitle'");
        target.description = finder.castView(finder.findRequiredView(source, R.id.description, "field 'description'"), R.id.description, "field 'description'");
        target.image1 = finder.castView(finder.findRequiredView(source, R.id.image1, "field 'image1'"), R.id.image1, "field 'image1'");
        target.image2 = finder.castView(finder.findRequiredView(source, R.id.image2, "field 'image2'"), R.id.image2, "field 'image2'");
        target.image3 = finder.castView(finder.findRequiredView(source, R.id.image3, "field 'image3'"), R.id.image3, "field 'image3'");
        target.image4 = finder.castView(finder.findRequiredView(source, R.id.image4, "field 'image4'"), R.id.image4, "field 'image4'");
        // The count field is bound to the mask_layer_text id, not to an id named count as in the
        // triple holder.
        target.count = finder.castView(finder.findRequiredView(source, R.id.mask_layer_text, "field 'count'"), R.id.mask_layer_text, "field 'count'");
        target.action = finder.castView(finder.findRequiredView(source, R.id.action, "field 'action'"), R.id.action, "field 'action'");
        target.cancel = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
        // avatar must be a CircleAvatarView in the layout, or castView fails.
        target.avatar = finder.castView(finder.findRequiredView(source, R.id.avatar, "field 'avatar'"), R.id.avatar, "field 'avatar'");
    }

    @Override
    public void unbind(T target) {
        target.cardView = null;
        target.textTitle = null;
        target.description = null;
        target.image1 = null;
        target.image2 = null;
        target.image3 = null;
        target.image4 = null;
        target.count = null;
        target.action = null;
        target.cancel = null;
        target.avatar = null;
    }
}
