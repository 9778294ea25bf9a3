/*
 * Binds the controller's RecyclerView field to the view with id recycler_view, cast to
 * RecyclerView. unbind clears the field to null so the controller drops its reference.
 */
package lorriren.ui.controller;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class BackupDirSettingController$$ViewBinder<T extends BackupDirSettingController> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
