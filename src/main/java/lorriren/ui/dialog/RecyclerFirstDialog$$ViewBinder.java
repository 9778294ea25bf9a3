/*
 * Binds the dialog layout's OK button into btnOk, throwing if it is missing, and clears the field
 * on unbind.
 */
package lorriren.ui.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class RecyclerFirstDialog$$ViewBinder<T extends RecyclerFirstDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
  }

  @Override public void unbind(final T target) {
    target.btnOk = null;
  }
}
