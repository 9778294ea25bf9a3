/*
 * Wires the password screen's views into its fields. bind looks up each required view by resource
 * id inside the given source, narrows it with castView where the field type is narrower than View,
 * and assigns it straight to the target's field. unbind nulls the same seventeen fields so the
 * target stops holding the views. Any field read after unbind and before a later bind is null.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

/**
 * The type bound lets one binder serve SetPasswordScreen or any subclass of it, writing its
 * package-visible fields directly.
 */
public class SetPasswordScreen$$ViewBinder<T extends SetPasswordScreen> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        // findRequiredView throws instead of returning null when the id is absent from source, and
        // the quoted field description goes into that error message. castView then narrows the
        // View to the field's declared type, TextView here.
        target.tvSetPasswordInfo = finder.castView((View) finder.findRequiredView(source, R.id.tv_set_password_info, "field 'tvSetPasswordInfo'"), R.id.tv_set_password_info, "field 'tvSetPasswordInfo'");
        target.llPasswordInfoContainer = finder.castView((View) finder.findRequiredView(source, R.id.ll_password_info_container, "field 'llPasswordInfoContainer'"), R.id.ll_password_info_container, "field 'llPasswordInfoContainer'");
        // The four indicator views are declared as plain View, so they need no castView step.
        target.vwPassword1 = (View) finder.findRequiredView(source, R.id.vw_password_1, "field 'vwPassword1'");
        target.vwPassword2 = (View) finder.findRequiredView(source, R.id.vw_password_2, "field 'vwPassword2'");
        target.vwPassword3 = (View) finder.findRequiredView(source, R.id.vw_password_3, "field 'vwPassword3'");
        target.vwPassword4 = (View) finder.findRequiredView(source, R.id.vw_password_4, "field 'vwPassword4'");
        // The ten digit keys and the cancel key all use the same required lookup and cast. The
        // screen's constructor then registers a click listener on every one of them, so each must
        // exist in the layout.
        target.tvPassword1 = finder.castView((View) finder.findRequiredView(source, R.id.tv_password_1, "field 'tvPassword1'"), R.id.tv_password_1, "field 'tvPassword1'");
        target.tvPassword2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_password_2, "field 'tvPassword2'"), R.id.tv_password_2, "field 'tvPassword2'");
        target.tvPassword3 = finder.castView((View) finder.findRequiredView(source, R.id.tv_password_3, "field 'tvPassword3'"), R.id.tv_password_3, "field 'tvPassword3'");
        target.tvPassword4 = finder.castView((View) finder.findRequiredView(source, R.id.tv_password_4, "field 'tvPassword4'"), R.id.tv_password_4, "field 'tvPassword4'");
        target.tvPassword5 = finder.castView((View) finder.findRequiredView(source, R.id.tv_password_5, "field 'tvPassword5'"), R.id.tv_password_5, "field 'tvPassword5'");
        target.tvPassword6 = finder.castView((View) finder.findRequiredView(source, R.id.tv_password_6, "field 'tvPassword6'"), R.id.tv_password_6, "field 'tvPassword6'");
        target.tvPassword7 = finder.castView((View) finder.findRequiredView(source, R.id.tv_password_7, "field 'tvPassword7'"), R.id.tv_password_7, "field 'tvPassword7'");
        target.tvPassword8 = finder.castView((View) finder.findRequiredView(source, R.id.tv_password_8, "field 'tvPassword8'"), R.id.tv_password_8, "field 'tvPassword8'");
        target.tvPassword9 = finder.castView((View) finder.findRequiredView(source, R.id.tv_password_9, "field 'tvPassword9'"), R.id.tv_password_9, "field 'tvPassword9'");
        target.tvPassword0 = finder.castView((View) finder.findRequiredView(source, R.id.tv_password_0, "field 'tvPassword0'"), R.id.tv_password_0, "field 'tvPassword0'");
        target.tvPasswordCancel = finder.castView((View) finder.findRequiredView(source, R.id.tv_password_cancel, "field 'tvPasswordCancel'"), R.id.tv_password_cancel, "field 'tvPasswordCancel'");
    }

    /**
     * Clears every field that bind sets, one for one. A field added to bind must also be nulled
     * here, or the target keeps a reference to its view.
     */
    public void unbind(T target) {
        target.tvSetPasswordInfo = null;
        target.llPasswordInfoContainer = null;
        target.vwPassword1 = null;
        target.vwPassword2 = null;
        target.vwPassword3 = null;
        target.vwPassword4 = null;
        target.tvPassword1 = null;
        target.tvPassword2 = null;
        target.tvPassword3 = null;
        target.tvPassword4 = null;
        target.tvPassword5 = null;
        target.tvPassword6 = null;
        target.tvPassword7 = null;
        target.tvPassword8 = null;
        target.tvPassword9 = null;
        target.tvPassword0 = null;
        target.tvPasswordCancel = null;
    }
}
