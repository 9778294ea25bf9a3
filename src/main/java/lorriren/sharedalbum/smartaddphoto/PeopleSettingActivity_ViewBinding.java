/*
 * Connects the settings screen's annotated view fields to the views in its layout. The constructor
 * looks up each required id under the source view, checks the type and stores the view in the
 * activity's package-private field, failing if one is missing or of another type. unbind sets
 * those fields back to null and forgets the activity.
 */
package lorriren.sharedalbum.smartaddphoto;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.sharedalbum.R;

public class PeopleSettingActivity_ViewBinding implements Unbinder {
    private PeopleSettingActivity target;

    public PeopleSettingActivity_ViewBinding(PeopleSettingActivity target, View source) {
        this.target = target;

        target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", TextView.class);
        target.rgAddType = Utils.findRequiredViewAsType(source, R.id.rg_add_type, "field 'rgAddType'", RadioGroup.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rbAddSmart = Utils.findRequiredViewAsType(source, R.id.rb_add_smart, "field 'rbAddSmart'", RadioButton.class);
        target.rbAddTip = Utils.findRequiredViewAsType(source, R.id.rb_add_tip, "field 'rbAddTip'", RadioButton.class);
        target.rbNoAdd = Utils.findRequiredViewAsType(source, R.id.rb_no_add, "field 'rbNoAdd'", RadioButton.class);
    }

    @Override
    public void unbind() {
        PeopleSettingActivity target = this.target;
        // A second unbind finds no target and throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDescribe = null;
        target.rgAddType = null;
        target.toolbar = null;
        target.rbAddSmart = null;
        target.rbAddTip = null;
        target.rbNoAdd = null;
    }
}
