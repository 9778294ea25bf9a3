/*
 * Connects a ShareDeleteDialog to its layout. The constructor fills deleteDes and installs
 * debounced click listeners on the remove and delete buttons, which call removePhotos and
 * deletePhotos. The button views are kept so that unbind can detach those listeners before it
 * clears every reference. Calling unbind a second time throws.
 */
package lorriren.ui.feature.share;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public final class ShareDeleteDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Kept only so that unbind can remove the click listener set on this view.
     */
    private View deleteButton;
    private View removeButton;
    private ShareDeleteDialog target;

    public ShareDeleteDialog_ViewBinding(final ShareDeleteDialog target, View source) {
        this.target = target;
        target.deleteDes = Utils.findRequiredViewAsType(source, R.id.delete_des, "field 'deleteDes'", TextView.class);
        // The description names the method this view drives, so a missing id fails with a message
        // that points at removePhotos.
        View removeView = Utils.findRequiredView(source, R.id.share_remove_btn, "method 'removePhotos'");
        this.removeButton = removeView;
        // ButterKnife's debouncing listener ignores repeat clicks until the first one has been
        // handled, so a fast double tap reaches the dialog once.
        removeView.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                // Each anonymous listener has its own patch hook, so a patch can replace just this
                // click path.
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 14928, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 14928, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.removePhotos();
                }
            }
        });
        View deleteView = Utils.findRequiredView(source, R.id.share_delete_btn, "method 'deletePhotos'");
        this.deleteButton = deleteView;
        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 14929, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 14929, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.deletePhotos();
                }
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14927, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14927, new Class[0], Void.TYPE);
            return;
        }
        ShareDeleteDialog target = this.target;
        // A second unbind fails here, before it can touch the already cleared button fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.deleteDes = null;
        // Listeners are removed before the fields are nulled because, once the fields are null,
        // the views can no longer be reached to detach them.
        this.removeButton.setOnClickListener(null);
        this.removeButton = null;
        this.deleteButton.setOnClickListener(null);
        this.deleteButton = null;
    }
}
