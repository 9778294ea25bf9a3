/*
 * Connects the settings activity's seven view fields to views in its layout by resource id, and
 * clears them again. bind stores each view found in the source on the target. Typed fields are
 * passed through castView so a type mismatch is reported with the field's name. unbind nulls every
 * field that bind set.
 */
package lorriren.guest.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class GuestSettingActivity$$ViewBinder<T extends lorriren.guest.activity.GuestSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with an error naming the quoted field when the id is missing from
        // the layout.
        target.accountSecurityItem = (View) finder.findRequiredView(source, lorriren.R.id.account_security_item, "field 'accountSecurityItem'");
        target.secretSettingItem = (View) finder.findRequiredView(source, lorriren.R.id.secret_setting_item, "field 'secretSettingItem'");
        target.aboutItem = (View) finder.findRequiredView(source, lorriren.R.id.about_item, "field 'aboutItem'");
        target.checkUpdateItem = (View) finder.findRequiredView(source, lorriren.R.id.check_update_item, "field 'checkUpdateItem'");
        target.toolbar = (androidx.appcompat.widget.Toolbar) finder.castView((View) finder.findRequiredView(source, lorriren.R.id.toolbar, "field 'toolbar'"), lorriren.R.id.toolbar, "field 'toolbar'");
        target.buildTextView = (TextView) finder.castView((View) finder.findRequiredView(source, lorriren.R.id.build, "field 'buildTextView'"), lorriren.R.id.build, "field 'buildTextView'");
        target.currentVersionTextView = (TextView) finder.castView((View) finder.findRequiredView(source, lorriren.R.id.current_version_text, "field 'currentVersionTextView'"), lorriren.R.id.current_version_text, "field 'currentVersionTextView'");
    }

    @Override
    public void unbind(T target) {
        // Keep this list in step with bind, so that no view stays referenced after unbind.
        target.accountSecurityItem = null;
        target.secretSettingItem = null;
        target.aboutItem = null;
        target.checkUpdateItem = null;
        target.toolbar = null;
        target.buildTextView = null;
        target.currentVersionTextView = null;
    }
}
