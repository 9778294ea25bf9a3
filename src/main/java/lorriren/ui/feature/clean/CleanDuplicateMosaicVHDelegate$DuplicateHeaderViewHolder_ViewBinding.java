/*
 * Ties a duplicate header view holder's pinnedBar field to the PinnedBar in its item view, and
 * lets that tie be undone once. The constructor does the lookup, and unbind drops both references.
 */
package lorriren.ui.feature.clean;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.notify.PinnedBar;

public class CleanDuplicateMosaicVHDelegate$DuplicateHeaderViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect redirectPatch;
    private CleanDuplicateMosaicVHDelegate.DuplicateHeaderViewHolder target;

    public CleanDuplicateMosaicVHDelegate$DuplicateHeaderViewHolder_ViewBinding(CleanDuplicateMosaicVHDelegate.DuplicateHeaderViewHolder duplicateHeaderViewHolder, View view) {
        this.target = duplicateHeaderViewHolder;
        // The lookup throws if the layout has no view with this id or that view is not a
        // PinnedBar, so a broken layout shows up when the holder is built.
        duplicateHeaderViewHolder.pinnedBar = Utils.findRequiredViewAsType(view, R.id.pinned_bar, "field 'pinnedBar'", PinnedBar.class);
    }

    @Override
    public void unbind() {
        // When a patch handles this method, its body runs instead and the clearing below is
        // skipped.
        if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, 11278, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, 11278, new Class[0], Void.TYPE);
            return;
        }
        CleanDuplicateMosaicVHDelegate.DuplicateHeaderViewHolder duplicateHeaderViewHolder = this.target;
        // A second unbind finds target already null and fails here.
        if (duplicateHeaderViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        duplicateHeaderViewHolder.pinnedBar = null;
    }
}
