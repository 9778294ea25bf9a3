/*
 * Binder for RegisterCodeSceneView that first runs the AbsActionSceneView binder and then fills
 * the code screen's five view fields; unbind clears the parent's fields first and then these.
 */
package lorriren.ui.stage.auth.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import tc.lorriren.R;

public class RegisterCodeSceneView$$ViewBinder<T extends RegisterCodeSceneView> extends AbsActionSceneView$$ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        target.verifyBtn = finder.<View>findRequiredView(source, R.id.verify_btn, "field 'verifyBtn'");
        // castView checks the found view against the field's declared type (EditText or TextView),
        // so a layout id that points at another widget type fails here at bind time rather than on
        // first use.
        target.codeEdit = finder.castView((View) finder.findRequiredView(source, R.id.code_edit, "field 'codeEdit'"), R.id.code_edit, "field 'codeEdit'");
        target.mobileText = finder.castView((View) finder.findRequiredView(source, R.id.mobile, "field 'mobileText'"), R.id.mobile, "field 'mobileText'");
        target.backBtn = finder.<View>findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.resendBtn = finder.castView((View) finder.findRequiredView(source, R.id.resend_btn, "field 'resendBtn'"), R.id.resend_btn, "field 'resendBtn'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.verifyBtn = null;
        target.codeEdit = null;
        target.mobileText = null;
        target.backBtn = null;
        target.resendBtn = null;
    }
}
