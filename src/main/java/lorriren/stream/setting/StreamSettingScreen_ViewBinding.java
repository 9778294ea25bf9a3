/*
 * Connects the view fields of a StreamSettingScreen to views found in a source layout, and later
 * clears them. The constructor looks up each view by resource id and assigns it to the matching
 * field on the target. It uses the typed lookup wherever the field needs a specific widget class.
 * unbind reverses this once: it drops the target reference, then sets every field it bound back to
 * null. The constructor must run before unbind, and unbind may run only once.
 */
package lorriren.stream.setting;

import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.R;
import lorriren.stream.widget.UserListLayout;
import lorriren.ui.widget.AppScrollView;
import lorriren.ui.widget.GridListLayout;

public class StreamSettingScreen_ViewBinding implements Unbinder {
    /**
     * Static hook checked by PatchProxy at the start of unbind; while PatchProxy reports no patch
     * through it, the method runs its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The screen whose fields are filled. unbind sets it to null, and that null is how a second
     * unbind is detected.
     */
    private StreamSettingScreen target;

    public StreamSettingScreen_ViewBinding(StreamSettingScreen target, View source) {
        this.target = target;

        // A required lookup throws with the quoted field description if the id is absent from
        // source. The AsType variant also throws if the view is not of the given class. So a
        // layout that drops or retypes one of these views fails here, not later as a null field.
        target.contentView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'contentView'", AppScrollView.class);
        target.coverContentView = Utils.findRequiredViewAsType(source, R.id.cover_content, "field 'coverContentView'", ImageView.class);
        target.gridListLayout = Utils.findRequiredViewAsType(source, R.id.member_item, "field 'gridListLayout'", GridListLayout.class);
        target.unconfirmListLayout = Utils.findRequiredViewAsType(source, R.id.unconfirm_users_item, "field 'unconfirmListLayout'", UserListLayout.class);
        // Fields typed as plain View use findRequiredView, which checks only that the view exists,
        // not its class.
        target.shortcutView = Utils.findRequiredView(source, R.id.stream_shortcut, "field 'shortcutView'");
        target.deleteView = Utils.findRequiredView(source, R.id.stream_delete, "field 'deleteView'");
        target.pinView = Utils.findRequiredView(source, R.id.stream_pin, "field 'pinView'");
        target.renameView = Utils.findRequiredView(source, R.id.stream_rename, "field 'renameView'");
        target.pinSwitchView = Utils.findRequiredViewAsType(source, R.id.pin_switch, "field 'pinSwitchView'", SwitchCompat.class);
        target.generalStreamLayout = Utils.findRequiredView(source, R.id.general_stream_layout, "field 'generalStreamLayout'");
        target.babyStreamLayout = Utils.findRequiredView(source, R.id.baby_stream_layout, "field 'babyStreamLayout'");
        target.nameView = Utils.findRequiredViewAsType(source, R.id.stream_title, "field 'nameView'", TextView.class);
        target.babyBirthdayView = Utils.findRequiredViewAsType(source, R.id.baby_stream_birthday_title, "field 'babyBirthdayView'", TextView.class);
        target.babyGenderView = Utils.findRequiredViewAsType(source, R.id.baby_stream_gender_title, "field 'babyGenderView'", TextView.class);
        target.babyRelationshipView = Utils.findRequiredViewAsType(source, R.id.baby_stream_relationship_title, "field 'babyRelationshipView'", TextView.class);
        target.editAvatarDescriptionView = Utils.findRequiredView(source, R.id.edit_avatar_description, "field 'editAvatarDescriptionView'");
    }

    @Override
    public void unbind() {
        // When a patch is registered for this method, the call is handed to it and the body below
        // is skipped.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9931, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9931, new Class[0], Void.TYPE);
            return;
        }
        // Reading into a local and nulling this.target before clearing the fields makes any later
        // call hit the exception below.
        StreamSettingScreen target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing these references lets the views be released even if the screen object lives on.
        // Any use of a field after unbind then fails on null.
        target.contentView = null;
        target.coverContentView = null;
        target.gridListLayout = null;
        target.unconfirmListLayout = null;
        target.shortcutView = null;
        target.deleteView = null;
        target.pinView = null;
        target.renameView = null;
        target.pinSwitchView = null;
        target.generalStreamLayout = null;
        target.babyStreamLayout = null;
        target.nameView = null;
        target.babyBirthdayView = null;
        target.babyGenderView = null;
        target.babyRelationshipView = null;
        target.editAvatarDescriptionView = null;
    }
}
