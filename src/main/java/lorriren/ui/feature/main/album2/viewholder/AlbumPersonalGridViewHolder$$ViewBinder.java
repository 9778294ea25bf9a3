/*
 * Looks up seven required views by id in the source and casts each into the matching field of an
 * AlbumPersonalGridViewHolder, from the container and cover image through to the ripple layout.
 * Unbind sets the same seven fields back to null.
 */
package lorriren.ui.feature.main.album2.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class AlbumPersonalGridViewHolder$$ViewBinder<T extends lorriren.ui.feature.main.album2.viewholder.AlbumPersonalGridViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description naming the target field, which ButterKnife puts in the error
   * it raises when a required id is missing from the layout.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.cover = finder.castView(view, R.id.cover, "field 'cover'");
    view = finder.findRequiredView(source, R.id.badge, "field 'badge'");
    target.badge = finder.castView(view, R.id.badge, "field 'badge'");
    view = finder.findRequiredView(source, R.id.sub_type, "field 'subType'");
    target.subType = finder.castView(view, R.id.sub_type, "field 'subType'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.sub_title, "field 'subTitle'");
    target.subTitle = finder.castView(view, R.id.sub_title, "field 'subTitle'");
    view = finder.findRequiredView(source, R.id.ripple_layout, "field 'rippleView'");
    target.rippleView = finder.castView(view, R.id.ripple_layout, "field 'rippleView'");
  }

  /**
   * Clears exactly the fields bound above, so any newly bound field needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.container = null;
    target.cover = null;
    target.badge = null;
    target.subType = null;
    target.title = null;
    target.subTitle = null;
    target.rippleView = null;
  }
}
