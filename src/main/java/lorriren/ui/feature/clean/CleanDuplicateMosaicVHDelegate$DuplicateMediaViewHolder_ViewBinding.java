/*
 * Ties a duplicate media view holder's bestIndicator and scaleBtn fields to views in its item
 * layout, and undoes that once through unbind. Clearing target before the fields is what makes a
 * repeated unbind fail instead of passing silently.
 */
package lorriren.ui.feature.clean;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class CleanDuplicateMosaicVHDelegate$DuplicateMediaViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect redirectPatch;
    private CleanDuplicateMosaicVHDelegate.DuplicateMediaViewHolder target;

    public CleanDuplicateMosaicVHDelegate$DuplicateMediaViewHolder_ViewBinding(CleanDuplicateMosaicVHDelegate.DuplicateMediaViewHolder duplicateMediaViewHolder, View view) {
        this.target = duplicateMediaViewHolder;
        // Both views are required, so a missing id throws before scaleBtn is assigned.
        duplicateMediaViewHolder.bestIndicator = Utils.findRequiredView(view, R.id.best_indicator, "field 'bestIndicator'");
        duplicateMediaViewHolder.scaleBtn = Utils.findRequiredView(view, R.id.scale_btn, "field 'scaleBtn'");
    }

    @Override
    public void unbind() {
        // When a patch handles this method, its body runs instead and neither field is cleared.
        if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, 11279, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, 11279, new Class[0], Void.TYPE);
            return;
        }
        CleanDuplicateMosaicVHDelegate.DuplicateMediaViewHolder duplicateMediaViewHolder = this.target;
        if (duplicateMediaViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        duplicateMediaViewHolder.bestIndicator = null;
        duplicateMediaViewHolder.scaleBtn = null;
    }
}
