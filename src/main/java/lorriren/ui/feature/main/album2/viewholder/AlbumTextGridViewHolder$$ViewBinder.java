/*
 * Binds the required view with id title in the source to an AlbumTextGridViewHolder's title field,
 * and sets that field back to null on unbind.
 */
package lorriren.ui.feature.main.album2.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class AlbumTextGridViewHolder$$ViewBinder<T extends lorriren.ui.feature.main.album2.viewholder.AlbumTextGridViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.title = null;
  }
}
