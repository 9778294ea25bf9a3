/*
 * Connects a CompleteLayout's title and icon fields to the views found by id under the given root,
 * and clears those fields again on unbind. Each binding can be unbound once.
 */
package lorriren.ui.feature.main.photos;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class BackupUploadingVH$CompleteLayout_ViewBinding implements Unbinder {
  private BackupUploadingVH.CompleteLayout target;

  public BackupUploadingVH$CompleteLayout_ViewBinding(BackupUploadingVH.CompleteLayout target,
      View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleView'", TextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", ImageView.class);
  }

  @Override
  public void unbind() {
    BackupUploadingVH.CompleteLayout target = this.target;
    // The target is dropped before its fields are cleared, so a second unbind throws here instead
    // of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.iconView = null;
  }
}
