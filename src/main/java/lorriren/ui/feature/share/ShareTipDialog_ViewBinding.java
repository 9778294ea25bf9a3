/*
 * Connects a ShareTipDialog to its layout. The constructor finds the link and photo buttons and
 * installs debounced click listeners on them, which call sharePhotosByLink and
 * sharePhotosDirectly. The dialog has no bound view fields, so unbind only detaches the two
 * listeners and clears the held references. Calling unbind a second time throws.
 */
package lorriren.ui.feature.share;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class ShareTipDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Both button views are kept only so that unbind can remove their click listeners.
     */
    private View shareLinkButton;
    private View sharePhotoButton;
    private ShareTipDialog target;

    public ShareTipDialog_ViewBinding(final ShareTipDialog target, View source) {
        this.target = target;
        // The description names the method this view drives, so a missing id reports
        // sharePhotosByLink in the exception message.
        View linkView = Utils.findRequiredView(source, R.id.share_link_btn, "method 'sharePhotosByLink'");
        this.shareLinkButton = linkView;
        // The debouncing listener ignores repeat clicks until the first one has been handled, so a
        // fast double tap reaches the dialog once.
        linkView.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                // Each anonymous listener carries its own patch hook, so a patch can replace this
                // click path on its own.
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 14978, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 14978, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.sharePhotosByLink();
                }
            }
        });
        View photoView = Utils.findRequiredView(source, R.id.share_photo_btn, "method 'sharePhotosDirectly'");
        this.sharePhotoButton = photoView;
        photoView.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 14979, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 14979, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.sharePhotosDirectly();
                }
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14977, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14977, new Class[0], Void.TYPE);
        } else if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Listeners are detached before the fields are nulled; after that, the views could no
            // longer be reached to remove them.
            this.shareLinkButton.setOnClickListener(null);
            this.shareLinkButton = null;
            this.sharePhotoButton.setOnClickListener(null);
            this.sharePhotoButton = null;
        }
    }
}
