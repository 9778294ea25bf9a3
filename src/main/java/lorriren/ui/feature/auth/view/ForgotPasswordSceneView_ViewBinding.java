/*
 * Binds the four view fields declared in ForgotPasswordSceneView on top of whatever the parent
 * binding sets, and nulls them on unbind. backBtn and requestCodeBtn are looked up untyped, while
 * tvCountry and mobileEdit are checked and cast to TextView and EditText.
 */
package lorriren.ui.feature.auth.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import lorriren.R;

public final class ForgotPasswordSceneView_ViewBinding extends AbsActionSceneView_ViewBinding<ForgotPasswordSceneView> {

  public ForgotPasswordSceneView_ViewBinding(ForgotPasswordSceneView target, View source) {
    super(target, source);

    target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.requestCodeBtn = Utils.findRequiredView(source, R.id.request_code_btn, "field 'requestCodeBtn'");
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    target.mobileEdit = Utils.findRequiredViewAsType(source, R.id.mobile_edit, "field 'mobileEdit'", EditText.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind() runs, so the fields below can still be
    // cleared through it afterwards.
    ForgotPasswordSceneView target = this.target;

    super.unbind();

    target.backBtn = null;
    target.requestCodeBtn = null;
    target.tvCountry = null;
    target.mobileEdit = null;
  }
}
