/*
 * Binds and releases the child views of one backup-error list row. The constructor looks up each
 * required child of the row view by id and stores it on the holder's fields, cast to its view type
 * where one is given. unbind releases them again and is meant to run once, after construction.
 */
package lorriren.ui.feature.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class BackupFailedDetailScreen$BackupErrorViewHolder_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  private BackupFailedDetailScreen.BackupErrorViewHolder target;

  public BackupFailedDetailScreen$BackupErrorViewHolder_ViewBinding(BackupFailedDetailScreen.BackupErrorViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'image'", ImageView.class);
    target.rightBtns = Utils.findRequiredView(source, R.id.ll_right_btns, "field 'rightBtns'");
    target.selectStatus = Utils.findRequiredViewAsType(source, R.id.select_status, "field 'selectStatus'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.fileSize = Utils.findRequiredViewAsType(source, R.id.file_size, "field 'fileSize'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.errorCode = Utils.findRequiredViewAsType(source, R.id.error_code, "field 'errorCode'", TextView.class);
  }

  @Override
  public void unbind() {
    // If PatchProxy.isSupport reports a replacement for this method, the call goes through
    // accessDispatch and the local body is skipped.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14394, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14394, new Class[0], Void.TYPE);
      return;
    }
    BackupFailedDetailScreen.BackupErrorViewHolder target = this.target;
    // A second unbind finds target already null and throws. The field is cleared before the
    // holder's views so the binding no longer reaches the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.rightBtns = null;
    target.selectStatus = null;
    target.title = null;
    target.fileSize = null;
    target.description = null;
    target.errorCode = null;
  }
}
