/*
 * Binds PreviewBottomBarLayout's annotated view fields to views found under a source view, and
 * clears them again. The constructor looks up every id with Utils.findRequiredView or
 * findRequiredViewAsType and stores each result in the matching field of the target. Those lookups
 * throw when a view is missing or has the wrong type. unbind sets all those fields to null and
 * drops the target reference, so a second unbind throws IllegalStateException.
 */
package lorriren.ui.feature.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class PreviewBottomBarLayout_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Becomes null in unbind; that null is what lets a repeated unbind be detected.
     */
    private PreviewBottomBarLayout target;

    public PreviewBottomBarLayout_ViewBinding(PreviewBottomBarLayout target, View source) {
        this.target = target;

        // Each description string names the target field and appears in the exception message if
        // that lookup fails.
        target.bottomRoot = Utils.findRequiredView(source, R.id.bottom_bar, "field 'bottomRoot'");
        target.bottomLy = Utils.findRequiredViewAsType(source, R.id.bottom_ly, "field 'bottomLy'", LinearLayout.class);
        target.editorBtn = Utils.findRequiredView(source, R.id.edit_btn, "field 'editorBtn'");
        target.detailBtn = Utils.findRequiredView(source, R.id.detail_btn, "field 'detailBtn'");
        target.shareBtn = Utils.findRequiredView(source, R.id.share_btn, "field 'shareBtn'");
        target.unLockBtn = Utils.findRequiredView(source, R.id.unlock_btn, "field 'unLockBtn'");
        target.recycleBtn = Utils.findRequiredView(source, R.id.recycle_btn, "field 'recycleBtn'");
        target.recoveryBtn = Utils.findRequiredViewAsType(source, R.id.recovery_btn, "field 'recoveryBtn'", TextView.class);
        target.backupBtn = Utils.findRequiredViewAsType(source, R.id.backup_btn, "field 'backupBtn'", TextView.class);
        target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'deleteBtn'", TextView.class);

        //笔记与标签
        target.tipsView = Utils.findRequiredView(source, R.id.tips_view, "field 'tipsView'");
        target.tipsContent = Utils.findRequiredViewAsType(source, R.id.tips_content, "field 'tipsContent'", TextView.class);
        target.tipsIcon = Utils.findRequiredViewAsType(source, R.id.tips_icon, "field 'tipsIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13708, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13708, new Class[0], Void.TYPE);
            return;
        }
        PreviewBottomBarLayout target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields, so this binding no longer holds the layout
        // once unbind returns.
        this.target = null;

        // After this, updateEditorVisibility returns early because it checks editorBtn for null.
        target.bottomRoot = null;
        target.bottomLy = null;
        target.editorBtn = null;
        target.detailBtn = null;
        target.shareBtn = null;
        target.unLockBtn = null;
        target.recycleBtn = null;
        target.recoveryBtn = null;
        target.backupBtn = null;
        target.deleteBtn = null;
        target.tipsView = null;
        target.tipsContent = null;
        target.tipsIcon = null;
    }
}
