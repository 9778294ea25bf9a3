/*
 * Finds the request button in the given source view and stores it in the holder's
 * requestPermissionBtn field; unbind clears that field and the target reference, and a second
 * unbind throws IllegalStateException.
 */
package lorriren.ui.feature.contact;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.presentation.R;

public class ContactNeedCompetencePlaceHolder_ViewBinding implements Unbinder {
  private ContactNeedCompetencePlaceHolder target;

  public ContactNeedCompetencePlaceHolder_ViewBinding(ContactNeedCompetencePlaceHolder target,
      View source) {
    this.target = target;

    target.requestPermissionBtn = Utils.findRequiredView(source, R.id.request_permission_btn, "field 'requestPermissionBtn'");
  }

  @Override
  public void unbind() {
    ContactNeedCompetencePlaceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.requestPermissionBtn = null;
  }
}
