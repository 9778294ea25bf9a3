/*
 * Resolves the six views an UploadingLayout uses by id under the given root and assigns them to
 * the layout's fields: the title, progress bar, speed text and tip, the thumbnail and its overlay.
 * Each lookup requires the view to exist and to match the field's type. unbind drops the target
 * first and then nulls every field, and it throws if called again.
 */
package lorriren.ui.feature.main.photos;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.R;

public class BackupUploadingVH$UploadingLayout_ViewBinding implements Unbinder {
  private BackupUploadingVH.UploadingLayout target;

  public BackupUploadingVH$UploadingLayout_ViewBinding(BackupUploadingVH.UploadingLayout target,
      View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_backup, "field 'titleView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.uploading_progress, "field 'progressBar'", ProgressBar.class);
    target.speedTextView = Utils.findRequiredViewAsType(source, R.id.network_speed, "field 'speedTextView'", TextView.class);
    target.speedTipView = Utils.findRequiredViewAsType(source, R.id.network_speed_tip, "field 'speedTipView'", TextView.class);
    // The thumbnail is looked up as a RoundedImageView, so the view with this id in the layout
    // must be that class or a subclass of it.
    target.uploadingImageView = Utils.findRequiredViewAsType(source, R.id.iv_backing_up_photo, "field 'uploadingImageView'", RoundedImageView.class);
    target.uploadingImageOverlayView = Utils.findRequiredViewAsType(source, R.id.iv_backing_up_photo_animating, "field 'uploadingImageOverlayView'", ImageView.class);
  }

  @Override
  public void unbind() {
    BackupUploadingVH.UploadingLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.progressBar = null;
    target.speedTextView = null;
    target.speedTipView = null;
    target.uploadingImageView = null;
    target.uploadingImageOverlayView = null;
  }
}
