/*
 * Copies the image and description views of a tag cell from its inflated layout into the holder's
 * fields and nulls them on unbind. Each lookup takes the view by id and casts it to the field's
 * type.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class TagGridAdapter$TagViewHolder$$ViewBinder<T extends TagGridAdapter.TagViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        target.image = finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
        target.descriptionTextView = finder.castView((View) finder.findRequiredView(source, R.id.description, "field 'descriptionTextView'"), R.id.description, "field 'descriptionTextView'");
    }

    @Override
    public void unbind(T target) {
        target.image = null;
        target.descriptionTextView = null;
    }
}
