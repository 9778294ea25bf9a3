/*
 * Looks up the six views of the settings screen from a root view into the target's fields and
 * nulls them on unbind. Every lookup is required, so a layout missing any of these ids fails at
 * bind time. toolbar, gridListLayout and pinSwitchView are also type-checked, while contentView,
 * shortcutView and pinView are taken as plain Views. target is cleared after unbinding, so a
 * second unbind throws IllegalStateException.
 */
package lorriren.ui.feature.stream.setting;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.GridListLayout;

public class StreamOne2OneSettingScreen_ViewBinding<T extends StreamOne2OneSettingScreen> implements Unbinder {
  protected T target;

  public StreamOne2OneSettingScreen_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.contentView = Utils.findRequiredView(source, R.id.scroll_view, "field 'contentView'");
    target.gridListLayout = Utils.findRequiredViewAsType(source, R.id.member_item, "field 'gridListLayout'", GridListLayout.class);
    target.shortcutView = Utils.findRequiredView(source, R.id.stream_shortcut, "field 'shortcutView'");
    target.pinView = Utils.findRequiredView(source, R.id.stream_pin, "field 'pinView'");
    target.pinSwitchView = Utils.findRequiredViewAsType(source, R.id.pin_switch, "field 'pinSwitchView'", SwitchCompat.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.contentView = null;
    target.gridListLayout = null;
    target.shortcutView = null;
    target.pinView = null;
    target.pinSwitchView = null;

    this.target = null;
  }
}
