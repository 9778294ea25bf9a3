/*
 * Connects a StreamPreviewScreen's view fields to the views of a source layout and clears them
 * again. The constructor lets the parent binding fill its own fields first, then looks up each
 * required id and assigns it with a type check. unbind works the other way, nulling this class's
 * fields before calling the parent, and it is allowed only once per binding.
 */
package lorriren.ui.feature.preview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.sharedalbum.widget.WrapExpandableTextView;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.PhotoToolOverlay;

public class StreamPreviewScreen_ViewBinding
        extends AbsPreviewScreen_ViewBinding {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Held until unbind; a null value marks the binding as cleared.
     */
    private StreamPreviewScreen target;

    public StreamPreviewScreen_ViewBinding(StreamPreviewScreen target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is absent or of another type,
        // so each of these views must exist in the layout.
        target.photoToolOverlay = Utils.findRequiredViewAsType(source, R.id.toolbar_hider_layout, "field 'photoToolOverlay'", PhotoToolOverlay.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ExToolbar.class);
        target.editToolbar = Utils.findRequiredViewAsType(source, R.id.edit_toolbar, "field 'editToolbar'", ExToolbar.class);
        target.fullScreenDownloadButton = Utils.findRequiredViewAsType(source, R.id.full_screen_download_button, "field 'fullScreenDownloadButton'", Button.class);
        target.rotateScreen = Utils.findRequiredViewAsType(source, R.id.rotate_screen, "field 'rotateScreen'", ImageView.class);
        target.tvFeedContent = Utils.findRequiredViewAsType(source, R.id.tv_feed_content, "field 'tvFeedContent'", WrapExpandableTextView.class);
    }

    @Override
    public void unbind() {
        // A second call throws because the first set target to null; target is cleared before the
        // views so that check holds.
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14082,
                new Class[0], Void.TYPE)) {
            StreamPreviewScreen target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.target = null;

            target.photoToolOverlay = null;
            target.toolbar = null;
            target.editToolbar = null;
            target.fullScreenDownloadButton = null;
            target.rotateScreen = null;
            target.tvFeedContent = null;
            super.unbind();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14082,
                    new Class[0], Void.TYPE);
        }
    }
}
