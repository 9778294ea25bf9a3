/*
 * Binds the nineteen views StreamSettingScreen uses from the root view it is given, and releases
 * them on unbind. Every lookup is required: a missing id fails at construction. The typed lookups
 * also fail when the view is not of the expected class, and the quoted field text names the field
 * in the error.
 */
package lorriren.ui.feature.stream.setting;

import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.AppScrollView;
import lorriren.ui.widget.GridListLayout;
import lorriren.ui.widget.UserListLayout;

public class StreamSettingScreen_ViewBinding<T extends StreamSettingScreen> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
   */
  protected T target;

  /**
   * Fills fields that the screen's constructor uses right after ButterKnife.bind, so every id
   * listed here must exist in the activity's layout before the screen is built.
   */
  public StreamSettingScreen_ViewBinding(T target, View source) {
    this.target = target;

    target.backView = Utils.findRequiredView(source, R.id.back_item, "field 'backView'");
    target.contentView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'contentView'", AppScrollView.class);
    target.toolbarBgView = Utils.findRequiredView(source, R.id.toolbar_bg, "field 'toolbarBgView'");
    target.coverContentView = Utils.findRequiredViewAsType(source, R.id.cover_content, "field 'coverContentView'", ImageView.class);
    target.gridListLayout = Utils.findRequiredViewAsType(source, R.id.member_item, "field 'gridListLayout'", GridListLayout.class);
    target.unconfirmListLayout = Utils.findRequiredViewAsType(source, R.id.unconfirm_users_item, "field 'unconfirmListLayout'", UserListLayout.class);
    target.shortcutView = Utils.findRequiredView(source, R.id.stream_shortcut, "field 'shortcutView'");
    target.deleteView = Utils.findRequiredView(source, R.id.stream_delete, "field 'deleteView'");
    target.pinView = Utils.findRequiredView(source, R.id.stream_pin, "field 'pinView'");
    target.renameView = Utils.findRequiredView(source, R.id.stream_rename, "field 'renameView'");
    target.pinSwitchView = Utils.findRequiredViewAsType(source, R.id.pin_switch, "field 'pinSwitchView'", SwitchCompat.class);
    target.generalStreamLayout = Utils.findRequiredView(source, R.id.general_stream_layout, "field 'generalStreamLayout'");
    target.babyStreamLayout = Utils.findRequiredView(source, R.id.baby_stream_layout, "field 'babyStreamLayout'");
    target.nameView = Utils.findRequiredViewAsType(source, R.id.stream_title, "field 'nameView'", TextView.class);
    target.babyNameView = Utils.findRequiredViewAsType(source, R.id.baby_stream_title, "field 'babyNameView'", TextView.class);
    target.babyBirthdayView = Utils.findRequiredViewAsType(source, R.id.baby_stream_birthday_title, "field 'babyBirthdayView'", TextView.class);
    target.babyGenderView = Utils.findRequiredViewAsType(source, R.id.baby_stream_gender_title, "field 'babyGenderView'", TextView.class);
    target.babyRelationshipView = Utils.findRequiredViewAsType(source, R.id.baby_stream_relationship_title, "field 'babyRelationshipView'", TextView.class);
    target.editAvatarDescriptionView = Utils.findRequiredView(source, R.id.edit_avatar_description, "field 'editAvatarDescriptionView'");
  }

  /**
   * Drops every view reference so the screen no longer holds the view tree. A second call throws
   * instead of doing nothing. Afterwards the screen's view fields are null, so its methods that
   * touch views throw NullPointerException.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backView = null;
    target.contentView = null;
    target.toolbarBgView = null;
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
    target.babyNameView = null;
    target.babyBirthdayView = null;
    target.babyGenderView = null;
    target.babyRelationshipView = null;
    target.editAvatarDescriptionView = null;

    // Cleared last so the null check above rejects any later unbind.
    this.target = null;
  }
}
