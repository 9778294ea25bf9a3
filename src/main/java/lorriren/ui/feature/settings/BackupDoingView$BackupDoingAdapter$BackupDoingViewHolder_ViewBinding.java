/*
 * Wires the views of one backup-in-progress row to the fields of its view holder, and later clears
 * them. The constructor looks up each view in the inflated row by id and stores it on the target
 * holder. unbind hands off to PatchProxy when it reports support. Otherwise it drops the stored
 * target and nulls every bound field, so unbind must follow construction and can succeed only once
 * per binding.
 */
package lorriren.ui.feature.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class BackupDoingView$BackupDoingAdapter$BackupDoingViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private BackupDoingView.BackupDoingAdapter.BackupDoingViewHolder target;

    public BackupDoingView$BackupDoingAdapter$BackupDoingViewHolder_ViewBinding(
            BackupDoingView.BackupDoingAdapter.BackupDoingViewHolder target,
            View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent from the row layout or the view is
        // not of the given class. The quoted field name is used in that failure's message, which
        // points to the holder field that could not be bound.
        target.doingImage = Utils.findRequiredViewAsType(source, R.id.iv_doing_image,
                "field 'doingImage'", ImageView.class);
        target.doingAnim = Utils.findRequiredViewAsType(source, R.id.iv_doing_animating,
                "field 'doingAnim'", ImageView.class);
        target.doingFileTitle = Utils.findRequiredViewAsType(source, R.id.doing_file_title,
                "field 'doingFileTitle'", TextView.class);
        target.doingFileSize = Utils.findRequiredViewAsType(source, R.id.doing_file_size,
                "field 'doingFileSize'", TextView.class);
        target.doingSpeed = Utils.findRequiredViewAsType(source, R.id.doing_network_speed,
                "field 'doingSpeed'", TextView.class);
        target.doingNumberProgress = Utils.findRequiredViewAsType(source, R.id
                .tv_doing_number_progress, "field 'doingNumberProgress'", TextView.class);
        target.doingProgress = Utils.findRequiredViewAsType(source, R.id.pb_doing_progress,
                "field 'doingProgress'", ProgressBar.class);
        // cancelAction is looked up with findRequiredView and no class argument, because the
        // holder declares it as a plain View.
        target.cancelAction = Utils.findRequiredView(source, R.id.tv_cancel_action,
                "field 'cancelAction'");
    }

    @Override
    public void unbind() {
        // When PatchProxy.isSupport reports true for key 14320, accessDispatch handles the call
        // and the clearing below is skipped entirely.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14320,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14320,
                    new Class[0], void.class);
            return;
        }

        BackupDoingView.BackupDoingAdapter.BackupDoingViewHolder target = this.target;
        // A repeated unbind finds target already null and throws here.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // After these assignments the holder no longer references the row's views, and any holder
        // code that touches them will meet null.
        target.doingImage = null;
        target.doingAnim = null;
        target.doingFileTitle = null;
        target.doingFileSize = null;
        target.doingSpeed = null;
        target.doingNumberProgress = null;
        target.doingProgress = null;
        target.cancelAction = null;
    }
}
