/*
 * Extends the base binding with the back button, request-code button, country text and mobile
 * field of the forgot-password screen. The parent runs first, so progress and content are bound as
 * well.
 */
package lorriren.ui.stage.auth.view;

import android.view.View;

import butterknife.ButterKnife.Finder;

import tc.lorriren.R;

public class ForgotPasswordSceneView$$ViewBinder<T extends ForgotPasswordSceneView> extends AbsActionSceneView$$ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    target.backBtn = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.requestCodeBtn = finder.findRequiredView(source, R.id.request_code_btn, "field 'requestCodeBtn'");
    // castView converts the found view to the field's declared type, TextView here and EditText
    // below, so a mismatched layout widget fails at bind time.
    target.tvCountry = finder.castView((View) finder.findRequiredView(source, R.id.tv_country, "field 'tvCountry'"), R.id.tv_country, "field 'tvCountry'");
    target.mobileEdit = finder.castView((View) finder.findRequiredView(source, R.id.mobile_edit, "field 'mobileEdit'"), R.id.mobile_edit, "field 'mobileEdit'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.backBtn = null;
    target.requestCodeBtn = null;
    target.tvCountry = null;
    target.mobileEdit = null;
  }
}
