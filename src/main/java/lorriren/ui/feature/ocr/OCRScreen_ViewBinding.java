/*
 * Wires the area chooser and the cancel and confirm buttons of OCRScreen from the activity's views
 * into its fields, and clears them on unbind. Each lookup throws on a missing or mistyped view.
 * Because target is nulled on the first unbind, a second call throws.
 */
package lorriren.ui.feature.ocr;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.common.ui.widget.IconView;
import lorriren.ui.widget.AreaChooseView;

public class OCRScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private OCRScreen target;

    public OCRScreen_ViewBinding(OCRScreen target, View source) {
        this.target = target;
        target.areaChooseView = Utils.findRequiredViewAsType(source, R.id.area_choose, "field 'areaChooseView'", AreaChooseView.class);
        target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", IconView.class);
        target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirmBtn'", IconView.class);
    }

    @Override
    public void unbind() {
        // When a patch on patchRedirect claims unbind, it runs instead and the fields stay bound.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12820, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12820, new Class[0], Void.TYPE);
            return;
        }
        OCRScreen target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the fields so that a repeated unbind fails at the check above.
        this.target = null;
        target.areaChooseView = null;
        target.cancelBtn = null;
        target.confirmBtn = null;
    }
}
