/*
 * Binds the RecyclerFirstDialog's btn_ok view to its btnOk field on bind, and clears that field on
 * unbind so the dialog no longer holds the view.
 */
package lorriren.ui.common.dialog;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class RecyclerFirstDialog$$ViewBinder<T extends RecyclerFirstDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
  }

  @Override public void unbind(T target) {
    target.btnOk = null;
  }
}
