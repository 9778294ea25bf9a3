/*
 * Ties a duplicate section view holder's deleteBtn and ignoreBtn fields to views in its item
 * layout, and undoes that once through unbind. The delegate that owns these holders sets click
 * listeners on both buttons, so they must be bound before any section is displayed.
 */
package lorriren.ui.feature.clean;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class CleanDuplicateMosaicVHDelegate$DuplicateSectionViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect redirectPatch;
    private CleanDuplicateMosaicVHDelegate.DuplicateSectionViewHolder target;

    public CleanDuplicateMosaicVHDelegate$DuplicateSectionViewHolder_ViewBinding(CleanDuplicateMosaicVHDelegate.DuplicateSectionViewHolder duplicateSectionViewHolder, View view) {
        this.target = duplicateSectionViewHolder;
        // Both views are required, so a missing id throws before ignoreBtn is assigned.
        duplicateSectionViewHolder.deleteBtn = Utils.findRequiredView(view, R.id.delete_btn, "field 'deleteBtn'");
        duplicateSectionViewHolder.ignoreBtn = Utils.findRequiredView(view, R.id.ignore_btn, "field 'ignoreBtn'");
    }

    @Override
    public void unbind() {
        // When a patch handles this method, its body runs instead and both buttons stay
        // referenced.
        if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, 11280, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, 11280, new Class[0], Void.TYPE);
            return;
        }
        CleanDuplicateMosaicVHDelegate.DuplicateSectionViewHolder duplicateSectionViewHolder = this.target;
        if (duplicateSectionViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        duplicateSectionViewHolder.deleteBtn = null;
        duplicateSectionViewHolder.ignoreBtn = null;
    }
}
