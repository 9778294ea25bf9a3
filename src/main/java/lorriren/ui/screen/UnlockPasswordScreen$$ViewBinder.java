/*
 * Binds the unlock keypad of UnlockPasswordScreen to its layout: an info label, four entry
 * indicators, ten digit keys, a cancel key and a retrieve-password key. bind looks up each
 * required view by id and casts it to the field's type, and unbind sets all seventeen references
 * back to null. A missing view fails at bind with the quoted field description.
 */
package lorriren.ui.screen;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class UnlockPasswordScreen$$ViewBinder<T extends UnlockPasswordScreen> implements ViewBinder<T> {
    @Override public void bind(Finder finder, T target, Object source) {
        target.tvSetPasswordInfo = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.tv_set_password_info, "field 'tvSetPasswordInfo'"), R.id.tv_set_password_info, "field 'tvSetPasswordInfo'");
        // The four indicators stay plain Views with no cast, since the screen only toggles their
        // selected state.
        target.vwPassword1 = finder.<View>findRequiredView(source, R.id.vw_password_1, "field 'vwPassword1'");
        target.vwPassword2 = finder.<View>findRequiredView(source, R.id.vw_password_2, "field 'vwPassword2'");
        target.vwPassword3 = finder.<View>findRequiredView(source, R.id.vw_password_3, "field 'vwPassword3'");
        target.vwPassword4 = finder.<View>findRequiredView(source, R.id.vw_password_4, "field 'vwPassword4'");
        // Digit keys 1 to 9 and then 0 are looked up; each must be a TextView because the screen
        // appends its text to the entered code.
        target.tvPassword1 = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.tv_password_1, "field 'tvPassword1'"), R.id.tv_password_1, "field 'tvPassword1'");
        target.tvPassword2 = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.tv_password_2, "field 'tvPassword2'"), R.id.tv_password_2, "field 'tvPassword2'");
        target.tvPassword3 = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.tv_password_3, "field 'tvPassword3'"), R.id.tv_password_3, "field 'tvPassword3'");
        target.tvPassword4 = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.tv_password_4, "field 'tvPassword4'"), R.id.tv_password_4, "field 'tvPassword4'");
        target.tvPassword5 = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.tv_password_5, "field 'tvPassword5'"), R.id.tv_password_5, "field 'tvPassword5'");
        target.tvPassword6 = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.tv_password_6, "field 'tvPassword6'"), R.id.tv_password_6, "field 'tvPassword6'");
        target.tvPassword7 = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.tv_password_7, "field 'tvPassword7'"), R.id.tv_password_7, "field 'tvPassword7'");
        target.tvPassword8 = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.tv_password_8, "field 'tvPassword8'"), R.id.tv_password_8, "field 'tvPassword8'");
        target.tvPassword9 = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.tv_password_9, "field 'tvPassword9'"), R.id.tv_password_9, "field 'tvPassword9'");
        target.tvPassword0 = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.tv_password_0, "field 'tvPassword0'"), R.id.tv_password_0, "field 'tvPassword0'");
        target.tvPasswordCancel = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.tv_password_cancel, "field 'tvPasswordCancel'"), R.id.tv_password_cancel, "field 'tvPasswordCancel'");
        // The retrieve key's layout id puts its words in a different order from the field name, so
        // the id and the field must be kept matched here by hand.
        target.tvPasswordRetrieve = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.tv_retrieve_password, "field 'tvPasswordRetrieve'"), R.id.tv_retrieve_password, "field 'tvPasswordRetrieve'");
    }

    /**
     * Unbinding clears every reference set in bind so the views can be released; a field added to
     * bind needs a matching line here.
     */
    @Override public void unbind(T target) {
        target.tvSetPasswordInfo = null;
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
        target.tvPasswordRetrieve = null;
    }
}
