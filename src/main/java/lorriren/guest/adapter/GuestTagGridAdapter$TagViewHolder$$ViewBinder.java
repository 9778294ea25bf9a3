/*
 * Binds a TagViewHolder's image and descriptionTextView fields to the required views image and
 * description in the source, each cast to its field's type.
 */
package lorriren.guest.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ui.widget.RatioRoundedImageView;

public class GuestTagGridAdapter$TagViewHolder$$ViewBinder<T extends lorriren.guest.adapter.GuestTagGridAdapter.TagViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.description, "field 'descriptionTextView'");
    target.descriptionTextView = finder.castView(view, R.id.description, "field 'descriptionTextView'");
  }

  /**
   * Nulls both bound fields, so the holder releases its views.
   */
  @Override
  public void unbind(T target) {
    target.image = null;
    target.descriptionTextView = null;
  }
}
