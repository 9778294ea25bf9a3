/*
 * Wires QQBindMobileSceneView's annotated fields to views in the inflated layout and later clears
 * them. The constructor lets the parent binding run first, then looks up each required ID in
 * source. A missing view or one of the wrong type raises an error named from the field's
 * description string. unbind works once per instance: it clears the stored target, nulls every
 * field the constructor set and calls the parent's unbind last.
 */
package lorriren.ui.feature.auth.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.DivisionInputView;

public final class QQBindMobileSceneView_ViewBinding extends AbsActionSceneView_ViewBinding {
  /**
   * Held only until unbind; null afterwards marks the bindings as already cleared.
   */
  private QQBindMobileSceneView target;

  public QQBindMobileSceneView_ViewBinding(QQBindMobileSceneView target, View source) {
    super(target, source);

    this.target = target;

    target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.requestCodeBtn = Utils.findRequiredViewAsType(source, R.id.request_code_btn, "field 'requestCodeBtn'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    target.mobileLayoutNoDivision = Utils.findRequiredViewAsType(source, R.id.mobile_layout_no_division, "field 'mobileLayoutNoDivision'", LinearLayout.class);
    target.mobileEditNoDivision = Utils.findRequiredViewAsType(source, R.id.mobile_edit_no_division, "field 'mobileEditNoDivision'", EditText.class);
    target.mobileEditDivision = Utils.findRequiredViewAsType(source, R.id.mobile_edit_division, "field 'mobileEditDivision'", DivisionInputView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    // The view with ID content becomes the ScrollView that onKeyboardLayoutChanged scrolls and
    // whose parent height it measures against.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.content, "field 'scrollView'", ScrollView.class);
    target.mobileLabel = Utils.findRequiredViewAsType(source, R.id.mobile_label, "field 'mobileLabel'", TextView.class);
    target.tvLater = Utils.findRequiredViewAsType(source, R.id.tv_later, "field 'tvLater'", TextView.class);
  }

  @Override public void unbind() {
    QQBindMobileSceneView target = this.target;
    // A second unbind call throws here rather than touching a target whose fields are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.requestCodeBtn = null;
    target.tvCountry = null;
    target.mobileLayoutNoDivision = null;
    target.mobileEditNoDivision = null;
    target.mobileEditDivision = null;
    target.avatarView = null;
    target.nameView = null;
    target.titleView = null;
    target.scrollView = null;
    target.mobileLabel = null;
    target.tvLater = null;

    super.unbind();
  }
}
