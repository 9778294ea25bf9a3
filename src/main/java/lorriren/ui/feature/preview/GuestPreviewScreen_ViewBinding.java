/*
 * Binds the guest preview's tool overlay, both toolbars and the edit, share and recycle buttons
 * onto a GuestPreviewScreen, and clears those fields again on unbind. The parent binding runs
 * first in both directions: super(target, source) before the lookups here, and super.unbind()
 * before the fields here are nulled.
 */
package lorriren.ui.feature.preview;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.PhotoToolOverlay;

public final class GuestPreviewScreen_ViewBinding extends AbsPreviewScreen_ViewBinding<GuestPreviewScreen> {

    public GuestPreviewScreen_ViewBinding(GuestPreviewScreen target, View source) {
        super(target, source);

        // Each lookup is a required one, so a layout without one of these ids fails at bind time
        // instead of leaving a null field.
        target.photoToolOverlay = Utils.findRequiredViewAsType(source, R.id.toolbar_hider_layout,
            "field 'photoToolOverlay'", PhotoToolOverlay.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar,
            "field 'toolbar'", ExToolbar.class);
        target.editToolbar = Utils.findRequiredViewAsType(source, R.id.edit_toolbar,
            "field 'editToolbar'", ExToolbar.class);
        target.editor = Utils.findRequiredViewAsType(source, R.id.edit_btn,
            "field 'editor'", ImageView.class);
        target.shareButton = Utils.findRequiredViewAsType(source, R.id.share_btn,
            "field 'shareButton'", ImageView.class);
        target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.recycle_btn,
            "field 'deleteBtn'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before super.unbind() runs, so the nulling below does
        // not depend on what the parent leaves in this.target.
        GuestPreviewScreen target = this.target;
        super.unbind();

        target.photoToolOverlay = null;
        target.toolbar = null;
        target.editToolbar = null;
        target.editor = null;
        target.shareButton = null;
        target.deleteBtn = null;
    }
}
