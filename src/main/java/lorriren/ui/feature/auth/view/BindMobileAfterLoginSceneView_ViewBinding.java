/*
 * Binds the mobile-binding scene's views on top of the base binding and clears them on unbind. The
 * base constructor first fills progress and contentView, then this one fills the scene's own
 * fields. Each field is checked for presence and type, so a layout that lacks an id or uses
 * another widget type fails at bind time. unbind clears this class's fields first and then calls
 * the base unbind, which clears the shared two. A second call throws before either runs.
 */
package lorriren.ui.feature.auth.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.DivisionInputView;

public final class BindMobileAfterLoginSceneView_ViewBinding extends AbsActionSceneView_ViewBinding {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Separate from the base class's target and typed to the scene, so its own fields can be set
     * without casts. unbind sets both to null.
     */
    private BindMobileAfterLoginSceneView target;

    public BindMobileAfterLoginSceneView_ViewBinding(BindMobileAfterLoginSceneView target, View source) {
        super(target, source);
        this.target = target;

        target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.requestCodeBtn = Utils.findRequiredViewAsType(source, R.id.request_code_btn,
                "field 'requestCodeBtn'", TextView.class);
        target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country,
                "field 'tvCountry'", TextView.class);
        target.mobileLayoutNoDivision = Utils.findRequiredViewAsType(source,
                R.id.mobile_layout_no_division, "field 'mobileLayoutNoDivision'",
                LinearLayout.class);
        target.mobileEditNoDivision = Utils.findRequiredViewAsType(source,
                R.id.mobile_edit_no_division, "field 'mobileEditNoDivision'",
                EditText.class);
        target.mobileEditDivision = Utils.findRequiredViewAsType(source,
                R.id.mobile_edit_division, "field 'mobileEditDivision'",
                DivisionInputView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title,
                "field 'titleView'", TextView.class);
        target.laterView = Utils.findRequiredViewAsType(source, R.id.tv_later,
                "field 'laterView'", TextView.class);
        // R.id.content is bound twice: as contentView by the base binding and here as scrollView.
        // Both fields therefore point to the same view, which must be a ScrollView.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.content,
                "field 'scrollView'", ScrollView.class);
        target.mobileLabel = Utils.findRequiredViewAsType(source, R.id.mobile_label,
                "field 'mobileLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10487, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10487, new Class[0], Void.TYPE);
            return;
        }
        BindMobileAfterLoginSceneView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backBtn = null;
        target.requestCodeBtn = null;
        target.tvCountry = null;
        target.mobileLayoutNoDivision = null;
        target.mobileEditNoDivision = null;
        target.mobileEditDivision = null;
        target.titleView = null;
        target.laterView = null;
        target.scrollView = null;
        target.mobileLabel = null;

        // Runs last, after this class's target is cleared, so a repeated unbind fails at the check
        // above and never reaches the base.
        super.unbind();
    }
}
