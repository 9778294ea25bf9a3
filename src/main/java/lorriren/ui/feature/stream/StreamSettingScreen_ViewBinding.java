/*
 * Fills every @BindView field of a StreamSettingScreen from a root view and clears them on unbind.
 * The constructor resolves ten ids under source and casts each view whose field has a specific
 * type, so the screen's constructor can use the fields as soon as binding returns. unbind nulls
 * the same ten fields and the stored target, and a second call throws.
 */
package lorriren.ui.feature.stream;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.GridListLayout;
import lorriren.ui.widget.UserListLayout;

public class StreamSettingScreen_ViewBinding<T extends StreamSettingScreen> implements Unbinder {
    protected T target;

    public StreamSettingScreen_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a view of another type fails here, and the quoted text names the field
        // in the error. The five rows fetched with findRequiredView stay plain Views.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.contentView = Utils.findRequiredView(source, R.id.scroll_view, "field 'contentView'");
        target.gridListLayout =
                Utils.findRequiredViewAsType(source, R.id.member_item, "field 'gridListLayout'", GridListLayout.class);
        target.unconfirmListLayout =
                Utils.findRequiredViewAsType(source, R.id.unconfirm_users_item, "field 'unconfirmListLayout'",
                        UserListLayout.class);
        target.shortcutView = Utils.findRequiredView(source, R.id.stream_shortcut, "field 'shortcutView'");
        target.deleteView = Utils.findRequiredView(source, R.id.stream_delete, "field 'deleteView'");
        target.pinView = Utils.findRequiredView(source, R.id.stream_pin, "field 'pinView'");
        target.renameView = Utils.findRequiredView(source, R.id.stream_rename, "field 'renameView'");
        target.nameView = Utils.findRequiredViewAsType(source, R.id.stream_title, "field 'nameView'", TextView.class);
        target.pinSwitchView = Utils.findRequiredViewAsType(source, R.id.pin_switch, "field 'pinSwitchView'", SwitchCompat.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this the screen's view fields are null, so a later call such as bindStream would
        // hit a null view.
        target.toolbar = null;
        target.contentView = null;
        target.gridListLayout = null;
        target.unconfirmListLayout = null;
        target.shortcutView = null;
        target.deleteView = null;
        target.pinView = null;
        target.renameView = null;
        target.nameView = null;
        target.pinSwitchView = null;

        this.target = null;
    }
}
