/*
 * Holds the ButterKnife binding for SecretPassFindScreen. The constructor looks up each required
 * view in the given source view and stores it in the screen's package-private fields, and unbind
 * nulls those fields, once only. A missing view, or a view of the wrong type, fails in the
 * constructor instead of leaving a field null.
 */
package lorriren.secret.feature;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.secret.R;

public class SecretPassFindScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeRedirect;
    private SecretPassFindScreen target;

    /**
     * Utils.findRequiredView and findRequiredViewAsType throw IllegalStateException naming the
     * field when the id is absent, so a layout lacking any of these six ids fails here.
     */
    public SecretPassFindScreen_ViewBinding(SecretPassFindScreen target, View source) {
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
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7675, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7675, new Class[0], Void.TYPE);
            return;
        }
        SecretPassFindScreen target = this.target;
        // A second unbind finds target already null and throws, because the first call clears
        // target before it clears the view fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.title = null;
            target.verifyBtn = null;
            target.codeEdit = null;
            target.mobileText = null;
            target.backBtn = null;
            target.findPassOtherWay = null;
        }
    }
}
