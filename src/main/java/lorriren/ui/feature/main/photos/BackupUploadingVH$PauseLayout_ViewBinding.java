/*
 * Fills a PauseLayout's title, subtitle and icon fields with views found by id under the given
 * root. Each lookup fails if the view is absent or of the wrong type, and unbind empties the
 * fields again.
 */
package lorriren.ui.feature.main.photos;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class BackupUploadingVH$PauseLayout_ViewBinding implements Unbinder {
  private BackupUploadingVH.PauseLayout target;

  public BackupUploadingVH$PauseLayout_ViewBinding(BackupUploadingVH.PauseLayout target,
      View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.waiting_backup_title, "field 'titleView'", TextView.class);
    target.subtitleView = Utils.findRequiredViewAsType(source, R.id.waiting_backup_subtitle, "field 'subtitleView'", TextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", ImageView.class);
  }

  @Override
  public void unbind() {
    BackupUploadingVH.PauseLayout target = this.target;
    // A binding clears only once; the held target is dropped first, so any later unbind throws
    // here rather than nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.subtitleView = null;
    target.iconView = null;
  }
}
