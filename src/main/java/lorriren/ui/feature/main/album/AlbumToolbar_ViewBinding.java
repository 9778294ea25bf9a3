/*
 * Looks up each toolbar child in the source view by id and stores it in the matching AlbumToolbar
 * field; a missing or wrongly typed view makes the lookup throw with the field name in the
 * message.
 */
package lorriren.ui.feature.main.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.common.ui.widget.IconView;

public class AlbumToolbar_ViewBinding implements Unbinder {
  private AlbumToolbar target;

  public AlbumToolbar_ViewBinding(AlbumToolbar target, View source) {
    this.target = target;

    target.settingsItem = Utils.findRequiredViewAsType(source, R.id.setting_item, "field 'settingsItem'", ImageView.class);
    target.redDotSettings = Utils.findRequiredView(source, R.id.red_dot_settings, "field 'redDotSettings'");
    target.addItem = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'addItem'", IconView.class);
    target.complete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'complete'", TextView.class);
  }

  @Override
  public void unbind() {
    AlbumToolbar target = this.target;
    // Clearing works only once: target is nulled before the fields, so a second unbind throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingsItem = null;
    target.redDotSettings = null;
    target.addItem = null;
    target.complete = null;
  }
}
