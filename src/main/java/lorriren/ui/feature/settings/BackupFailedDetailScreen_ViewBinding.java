/*
 * Binds the failed-backup screen's toolbar, error list and VipPayTipView to fields of a
 * BackupFailedDetailScreen, and clears them on unbind. Each lookup fails if its id is missing from
 * the layout or the view has another type. unbind hands off to PatchProxy when it reports support
 * for key 14395. Otherwise it nulls the target and the three fields, so a second call throws.
 */
package lorriren.ui.feature.settings;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.VipPayTipView;

public class BackupFailedDetailScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private BackupFailedDetailScreen target;

    public BackupFailedDetailScreen_ViewBinding(BackupFailedDetailScreen target,
            View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar,
                "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_error_list,
                "field 'recyclerView'",
                RecyclerView.class);
        target.vipPayTipView = Utils.findRequiredViewAsType(source, R.id.vip_pay_tip_view,
                "field 'vipPayTipView'",
                VipPayTipView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14395,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14395,
                    new Class[0], void.class);
            return;
        }

        BackupFailedDetailScreen target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any repeated unbind throw instead of silently
        // running again.
        this.target = null;
        target.toolbar = null;
        target.recyclerView = null;
        target.vipPayTipView = null;
    }
}
