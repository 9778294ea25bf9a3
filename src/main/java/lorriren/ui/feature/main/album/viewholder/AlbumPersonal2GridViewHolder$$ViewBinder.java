/*
 * Binds the grid cell's cover, sub_type, title and ripple_layout views to the matching
 * AlbumPersonal2GridViewHolder fields. findRequiredView fails if an id is missing from the layout,
 * and castView converts each view to the field's type. unbind nulls all four fields so the holder
 * stops referencing the views.
 */
package lorriren.ui.feature.main.album.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class AlbumPersonal2GridViewHolder$$ViewBinder<T extends AlbumPersonal2GridViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.cover = finder.castView(view, R.id.cover, "field 'cover'");
    view = finder.findRequiredView(source, R.id.sub_type, "field 'subType'");
    target.subType = finder.castView(view, R.id.sub_type, "field 'subType'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.ripple_layout, "field 'rippleView'");
    target.rippleView = finder.castView(view, R.id.ripple_layout, "field 'rippleView'");
  }

  @Override public void unbind(T target) {
    target.cover = null;
    target.subType = null;
    target.title = null;
    target.rippleView = null;
  }
}
