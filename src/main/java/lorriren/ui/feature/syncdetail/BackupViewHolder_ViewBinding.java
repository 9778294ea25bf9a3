/*
 * Connects BackupViewHolder's view fields to its layout. The constructor looks up each required
 * view by id in the source view, casts it to the field's type and assigns it. unbind then clears
 * every field and the target, and it may be called only once.
 */
package lorriren.ui.feature.syncdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.MediaView;

public class BackupViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound row until unbind; null afterwards marks the bindings as cleared.
     */
    private BackupViewHolder target;

    public BackupViewHolder_ViewBinding(BackupViewHolder target, View source) {
        this.target = target;

        // Each lookup requires the id to exist and match the class given; the quoted field name
        // identifies the field if the lookup fails.
        target.stateCompleteLayout = Utils.findRequiredViewAsType(source, R.id.state_complete_layout, "field 'stateCompleteLayout'", LinearLayout.class);
        target.stateLeftIcon = Utils.findRequiredViewAsType(source, R.id.state_complete_icon, "field 'stateLeftIcon'", ImageView.class);
        target.stateCompleteTitle = Utils.findRequiredViewAsType(source, R.id.state_complete_title, "field 'stateCompleteTitle'", TextView.class);
        target.stateCompleteSubtitle = Utils.findRequiredViewAsType(source, R.id.state_complete_subtitle, "field 'stateCompleteSubtitle'", TextView.class);
        target.openSyncLayout = Utils.findRequiredViewAsType(source, R.id.open_sync_layout, "field 'openSyncLayout'", LinearLayout.class);
        target.stateUploadingLayout = Utils.findRequiredViewAsType(source, R.id.state_uploading_layout, "field 'stateUploadingLayout'", LinearLayout.class);
        target.stateUploadingTitle = Utils.findRequiredViewAsType(source, R.id.state_uploading_title, "field 'stateUploadingTitle'", TextView.class);
        target.stateUploadingSubtitle = Utils.findRequiredViewAsType(source, R.id.state_uploading_subtitle, "field 'stateUploadingSubtitle'", TextView.class);
        target.uploadingImage = Utils.findRequiredViewAsType(source, R.id.state_uploading_icon, "field 'uploadingImage'", MediaView.class);
        target.uploadingProgressBar = Utils.findRequiredViewAsType(source, R.id.state_uploading_progressbar, "field 'uploadingProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        BackupViewHolder target = this.target;
        // A second unbind call throws here, because the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stateCompleteLayout = null;
        target.stateLeftIcon = null;
        target.stateCompleteTitle = null;
        target.stateCompleteSubtitle = null;
        target.openSyncLayout = null;
        target.stateUploadingLayout = null;
        target.stateUploadingTitle = null;
        target.stateUploadingSubtitle = null;
        target.uploadingImage = null;
        target.uploadingProgressBar = null;
    }
}
