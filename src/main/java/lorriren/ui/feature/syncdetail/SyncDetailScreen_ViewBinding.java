/*
 * Binds the eight views of SyncDetailScreen by ID and releases them. The constructor finds each
 * required view in source and assigns it to the matching screen field, and unbind clears all of
 * them. unbind works once; a second call finds target null and throws.
 */
package lorriren.ui.feature.syncdetail;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.common.ui.widget.IconView;
import lorriren.ui.widget.EmptyView;

public class SyncDetailScreen_ViewBinding implements Unbinder {
  private SyncDetailScreen target;

  public SyncDetailScreen_ViewBinding(SyncDetailScreen target, View source) {
    this.target = target;

    // The quoted field name is used in the exception thrown when the view is absent or of another
    // type.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", IconView.class);
    target.tvBackupSettings = Utils.findRequiredViewAsType(source, R.id.tv_backup_settings, "field 'tvBackupSettings'", TextView.class);
    target.rvContentList = Utils.findRequiredViewAsType(source, R.id.rv_settings, "field 'rvContentList'", RecyclerView.class);
    // The field is a plain View, so no type check or cast is needed.
    target.bottomLy = Utils.findRequiredView(source, R.id.bottom_ly, "field 'bottomLy'");
    target.volumeInfoTextView = Utils.findRequiredViewAsType(source, R.id.volume_info, "field 'volumeInfoTextView'", TextView.class);
    target.volumeProgress = Utils.findRequiredViewAsType(source, R.id.volume_progress, "field 'volumeProgress'", ProgressBar.class);
    target.btnAchievement = Utils.findRequiredViewAsType(source, R.id.btn_achievement, "field 'btnAchievement'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    SyncDetailScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvBackupSettings = null;
    target.rvContentList = null;
    target.bottomLy = null;
    target.volumeInfoTextView = null;
    target.volumeProgress = null;
    target.btnAchievement = null;
    target.emptyView = null;
  }
}
