/*
 * Binds the six views of the confirm dialog (image, title, two description texts, negative and
 * positive buttons) into its fields by resource id, and clears them in unbind. A missing id makes
 * findRequiredView fail, naming the field in its message; castView converts each view to the
 * declared field type.
 */
package lorriren.ui.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class ConfirmDialog$$ViewBinder<T extends lorriren.ui.dialog.ConfirmDialog> implements ViewBinder<T> {
  /**
   * The dialog passes itself as both target and source, so its own content view is searched.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_description1, "field 'tvDescription1'");
    target.tvDescription1 = finder.castView(view, R.id.tv_description1, "field 'tvDescription1'");
    view = finder.findRequiredView(source, R.id.tv_description2, "field 'tvDescription2'");
    target.tvDescription2 = finder.castView(view, R.id.tv_description2, "field 'tvDescription2'");
    view = finder.findRequiredView(source, R.id.btn_negative, "field 'btnNegative'");
    target.btnNegative = finder.castView(view, R.id.btn_negative, "field 'btnNegative'");
    view = finder.findRequiredView(source, R.id.btn_positive, "field 'btnPositive'");
    target.btnPositive = finder.castView(view, R.id.btn_positive, "field 'btnPositive'");
  }

  /**
   * Nulls all six view fields, after which the dialog's setters would fail on a null view.
   */
  @Override public void unbind(T target) {
    target.ivImage = null;
    target.tvTitle = null;
    target.tvDescription1 = null;
    target.tvDescription2 = null;
    target.btnNegative = null;
    target.btnPositive = null;
  }
}
