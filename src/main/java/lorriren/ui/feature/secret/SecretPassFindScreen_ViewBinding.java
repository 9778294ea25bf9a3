/*
 * Finds the six SecretPassFindScreen views by id and assigns them to its fields, failing if a
 * required view is missing or has the wrong type. No click listeners are set here, because the
 * screen wires its own in bindClicks. unbind nulls the six fields and throws if it is called a
 * second time.
 */
package lorriren.ui.feature.secret;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class SecretPassFindScreen_ViewBinding<T extends SecretPassFindScreen> implements Unbinder {
  protected T target;

  public SecretPassFindScreen_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.verifyBtn = Utils.findRequiredView(source, R.id.verify_btn, "field 'verifyBtn'");
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'codeEdit'", EditText.class);
    target.mobileText = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobileText'", TextView.class);
    target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.findPassOtherWay = Utils.findRequiredView(source, R.id.find_pass_layout, "field 'findPassOtherWay'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared by an earlier unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.verifyBtn = null;
    target.codeEdit = null;
    target.mobileText = null;
    target.backBtn = null;
    target.findPassOtherWay = null;

    this.target = null;
  }
}
