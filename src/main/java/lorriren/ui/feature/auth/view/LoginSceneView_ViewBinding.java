/*
 * Adds LoginSceneView's own view lookups to the base binding, so one constructor call fills every
 * field of a LoginSceneView from its inflated layout. Construction runs the base binding first and
 * these lookups after it. unbind clears these fields first, then calls the base unbind, and throws
 * if called a second time.
 */
package lorriren.ui.feature.auth.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.DivisionInputView;

/**
 * Assigns LoginSceneView's own fields on top of whatever AbsActionSceneView_ViewBinding
 * assigns.
 */
public final class LoginSceneView_ViewBinding extends AbsActionSceneView_ViewBinding {
    /**
     * This class's own reference, typed as LoginSceneView so the subclass fields can be reached;
     * it is separate from any reference the base binding keeps.
     */
    private LoginSceneView target;

    public LoginSceneView_ViewBinding(LoginSceneView target, View source) {
        // The base lookups run first, so a missing base id fails before any field below is set.
        super(target, source);

        this.target = target;

        // Each lookup throws when the id is missing, so the inflated layout must contain all these
        // ids.
        target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.debugBtn = Utils.findRequiredView(source, R.id.debug_btn, "field 'debugBtn'");
        target.loginBtn = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn'");
        // The typed lookups also fail when the view found under the id is not of the expected
        // class, for example a tv_country that is not a TextView.
        target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
        target.mobileLayoutNoDivision = Utils.findRequiredViewAsType(source, R.id.mobile_layout_no_division, "field 'mobileLayoutNoDivision'", LinearLayout.class);
        target.mobileEditNoDivision = Utils.findRequiredViewAsType(source, R.id.mobile_edit_no_division, "field 'mobileEditNoDivision'", EditText.class);
        target.mobileEditDivision = Utils.findRequiredViewAsType(source, R.id.mobile_edit_division, "field 'mobileEditDivision'", DivisionInputView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.content, "field 'scrollView'", ScrollView.class);
        target.mobileLabel = Utils.findRequiredViewAsType(source, R.id.mobile_label, "field 'mobileLabel'", TextView.class);
        target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBtn'", TextView.class);
        target.switchBtnHide = Utils.findRequiredViewAsType(source, R.id.switch_btn_hide, "field 'switchBtnHide'", TextView.class);
        target.verticalLine = Utils.findRequiredViewAsType(source, R.id.vertical_line, "field 'verticalLine'", TextView.class);
        target.guestBtn = Utils.findRequiredViewAsType(source, R.id.guest_btn, "field 'guestBtn'", TextView.class);
        target.bottomLabel = Utils.findRequiredViewAsType(source, R.id.bottom_label, "field 'bottomLabel'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LoginSceneView target = this.target;
        // Checked before anything is cleared, so a second call throws without reaching the base
        // unbind.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.backBtn = null;
        target.debugBtn = null;
        target.loginBtn = null;
        target.tvCountry = null;
        target.mobileLayoutNoDivision = null;
        target.mobileEditNoDivision = null;
        target.mobileEditDivision = null;
        target.scrollView = null;
        target.mobileLabel = null;
        target.switchBtn = null;
        target.switchBtnHide = null;
        target.verticalLine = null;
        target.guestBtn = null;
        target.bottomLabel = null;

        // Called last, so the base binding clears its own fields and runs its own double-unbind
        // check after this class has released its fields.
        super.unbind();
    }
}
