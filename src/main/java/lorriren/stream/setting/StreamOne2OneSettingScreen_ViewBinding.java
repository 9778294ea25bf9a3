/*
 * Fills the settings screen's view fields from the source view: the scroll view, member grid,
 * shortcut row, pin row, pin switch and delete row are each looked up by id as required views,
 * with the grid and switch also checked against their types, and unbind sets all six fields back
 * to null.
 */
package lorriren.stream.setting;

import androidx.appcompat.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.R;
import lorriren.ui.widget.GridListLayout;

public class StreamOne2OneSettingScreen_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect patchRedirect;

  private StreamOne2OneSettingScreen target;

  /**
   * ButterKnife.bind(this, activity) in the screen's constructor reaches this constructor with the
   * activity's content view as source, so every id must exist in the layout set beforehand.
   */
  public StreamOne2OneSettingScreen_ViewBinding(StreamOne2OneSettingScreen target, View source) {
    this.target = target;

    target.contentView = Utils.findRequiredView(source, R.id.scroll_view, "field 'contentView'");
    target.gridListLayout = Utils.findRequiredViewAsType(source, R.id.member_item, "field 'gridListLayout'", GridListLayout.class);
    target.shortcutView = Utils.findRequiredView(source, R.id.stream_shortcut, "field 'shortcutView'");
    target.pinView = Utils.findRequiredView(source, R.id.stream_pin, "field 'pinView'");
    target.pinSwitchView = Utils.findRequiredViewAsType(source, R.id.pin_switch, "field 'pinSwitchView'", SwitchCompat.class);
    target.deleteView = Utils.findRequiredView(source, R.id.stream_delete, "field 'deleteView'");
  }

  @Override
  public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9785, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9785, new Class[0], Void.TYPE);
    } else {
      StreamOne2OneSettingScreen target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.contentView = null;
      target.gridListLayout = null;
      target.shortcutView = null;
      target.pinView = null;
      target.pinSwitchView = null;
      target.deleteView = null;
    }
  }
}
