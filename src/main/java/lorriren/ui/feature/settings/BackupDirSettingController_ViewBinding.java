/*
 * Binds the controller's recyclerView field to the required view with id recycler_view and clears
 * it on unbind; a second unbind throws IllegalStateException rather than passing silently.
 */
package lorriren.ui.feature.settings;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class BackupDirSettingController_ViewBinding implements Unbinder {
  private BackupDirSettingController target;

  public BackupDirSettingController_ViewBinding(BackupDirSettingController target, View source) {
    this.target = target;

    target.recyclerView =
        Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'",
            RecyclerView.class);
  }

  @Override
  public void unbind() {
    BackupDirSettingController target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target first marks the binding as cleared for any later call.
    this.target = null;

    target.recyclerView = null;
  }
}
