/*
 * Fills the seven view fields of a SettingsScreen.HeaderProfile from a source view by resource id,
 * and clears them again on unbind. ButterKnife.bind(headerProfile, activity) finds this class
 * through its name. The constructor does all the lookups at once, and unbind may run only once.
 */
package lorriren.ui.feature.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class SettingsScreen$HeaderProfile_ViewBinding implements Unbinder {
    /**
     * Held only so unbind knows which object to clear; it is null after unbind.
     */
    private SettingsScreen.HeaderProfile target;

    public SettingsScreen$HeaderProfile_ViewBinding(SettingsScreen.HeaderProfile target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is of the wrong type, and the quoted
        // text names the field in that exception's message.
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTextView'", TextView.class);
        target.avatarItem = Utils.findRequiredView(source, R.id.avatar_item, "field 'avatarItem'");
        target.memberIconView = Utils.findRequiredViewAsType(source, R.id.member, "field 'memberIconView'", ImageView.class);
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", ImageView.class);
        target.volumeInfoTextView = Utils.findRequiredViewAsType(source, R.id.volume_info, "field 'volumeInfoTextView'", TextView.class);
        target.volumeProgress = Utils.findRequiredViewAsType(source, R.id.volume_progress, "field 'volumeProgress'", ProgressBar.class);
        target.vipTitle = Utils.findRequiredViewAsType(source, R.id.vip_title, "field 'vipTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingsScreen.HeaderProfile target = this.target;
        // A second unbind lands here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameTextView = null;
        target.avatarItem = null;
        target.memberIconView = null;
        target.avatarView = null;
        target.volumeInfoTextView = null;
        target.volumeProgress = null;
        target.vipTitle = null;
    }
}
