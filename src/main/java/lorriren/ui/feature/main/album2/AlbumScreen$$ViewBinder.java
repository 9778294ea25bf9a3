/*
 * Binds the view with id list in the given source to the target's loadMoreRecyclerView field,
 * failing when that view is absent, and sets the field back to null on unbind.
 */
package lorriren.ui.feature.main.album2;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class AlbumScreen$$ViewBinder<T extends lorriren.ui.feature.main.album2.AlbumScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'loadMoreRecyclerView'");
    target.loadMoreRecyclerView = finder.castView(view, R.id.list, "field 'loadMoreRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.loadMoreRecyclerView = null;
  }
}
