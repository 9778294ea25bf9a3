/*
 * Fills all fourteen view fields of MySettingScreen from a source view and clears them on unbind.
 * ButterKnife.bind(this, root) in the screen reaches this class. The constructor throws on the
 * first required view it cannot find or cast to the field's type, so the layout must contain every
 * id listed here.
 */
package lorriren.ui.feature.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.CircleAvatarView;

public class MySettingScreen_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Set to null by unbind; a non-null value means the bindings are still live.
   */
  private MySettingScreen target;

  public MySettingScreen_ViewBinding(MySettingScreen target, View source) {
    this.target = target;

    // The description string names the field, so a failed lookup reports which field was missing.
    target.scrollContentLayout =
        Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'scrollContentLayout'", LinearLayout.class);
    target.avatarItem = Utils.findRequiredViewAsType(source, R.id.avatar_item, "field 'avatarItem'", LinearLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'ivAvatar'", CircleAvatarView.class);
    target.avatarTitle = Utils.findRequiredViewAsType(source, R.id.alterText_avatar, "field 'avatarTitle'", TextView.class);
    target.nameItem = Utils.findRequiredViewAsType(source, R.id.alterItem_name_item, "field 'nameItem'", LinearLayout.class);
    target.nameTitle = Utils.findRequiredViewAsType(source, R.id.alterText_name, "field 'nameTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.sexItem = Utils.findRequiredViewAsType(source, R.id.alterItem_sex_item, "field 'sexItem'", LinearLayout.class);
    target.sexTitle = Utils.findRequiredViewAsType(source, R.id.alterText_gender, "field 'sexTitle'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    // Kept as a plain View, so any view type with this id is accepted.
    target.exitLayout = Utils.findRequiredView(source, R.id.alterItem_exit_item, "field 'exitLayout'");
    target.accountSecurity =
        Utils.findRequiredViewAsType(source, R.id.account_security_item, "field 'accountSecurity'", LinearLayout.class);
    target.accountSecurityTitle =
        Utils.findRequiredViewAsType(source, R.id.tv_account_security, "field 'accountSecurityTitle'", TextView.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phoneView'", TextView.class);
  }

  @Override public void unbind() {
    // If a supporting patch redirect is installed, it takes over the call and the clearing below
    // does not run.
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14553, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14553, new Class[0], Void.TYPE);
      return;
    }
    // Target is read and nulled before the fields are cleared, so a second unbind call throws
    // instead of repeating the work.
    MySettingScreen target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling each field leaves the screen holding no references to the views.
    target.scrollContentLayout = null;
    target.avatarItem = null;
    target.ivAvatar = null;
    target.avatarTitle = null;
    target.nameItem = null;
    target.nameTitle = null;
    target.tvName = null;
    target.sexItem = null;
    target.sexTitle = null;
    target.tvSex = null;
    target.exitLayout = null;
    target.accountSecurity = null;
    target.accountSecurityTitle = null;
    target.phoneView = null;
  }
}
