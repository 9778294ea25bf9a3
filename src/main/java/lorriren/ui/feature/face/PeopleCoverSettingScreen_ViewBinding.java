/*
 * Finds the region grid and progress bar in the given view by id and assigns them to a
 * PeopleCoverSettingScreen's fields. unbind clears both fields and drops the reference to the
 * screen.
 */
package lorriren.ui.feature.face;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.common.compat.RecyclerViewOnApplySystemCompat;

public class PeopleCoverSettingScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private PeopleCoverSettingScreen target;

    public PeopleCoverSettingScreen_ViewBinding(PeopleCoverSettingScreen target, View source) {
        this.target = target;

        // Fails with an error naming the field if region_grid is absent from source or is not a
        // RecyclerViewOnApplySystemCompat.
        target.gridView = Utils.findRequiredViewAsType(source, R.id.region_grid, "field 'gridView'", RecyclerViewOnApplySystemCompat.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11631, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11631, new Class[0], Void.TYPE);
            return;
        }
        PeopleCoverSettingScreen target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing the
        // fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.gridView = null;
        target.progress = null;
    }
}
