/*
 * Connects a StickersScreen's view fields to the views under a source view by resource id, and
 * clears them again on unbind.
 */
package lorriren.xeditor.stickers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.common.ui.widget.IconView;
import lorriren.xeditor.R;

public class StickersScreen_ViewBinding implements Unbinder {
    private StickersScreen target;

    public StickersScreen_ViewBinding(StickersScreen target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, so no field is left
        // null after construction.
        target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'cancelBtn'", IconView.class);
        target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirmBtn'", IconView.class);
        target.changeBtn = Utils.findRequiredViewAsType(source, R.id.btn_change, "field 'changeBtn'", TextView.class);
        target.contractBtn = Utils.findRequiredViewAsType(source, R.id.btn_contract, "field 'contractBtn'", TextView.class);
        target.stickersPreview = Utils.findRequiredViewAsType(source, R.id.sticker_preview, "field 'stickersPreview'", ImageView.class);
        target.detailBar = Utils.findRequiredViewAsType(source, R.id.detail_bar, "field 'detailBar'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        StickersScreen target = this.target;
        // Clearing target before the fields makes a second unbind call detectable, and that call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cancelBtn = null;
        target.confirmBtn = null;
        target.changeBtn = null;
        target.contractBtn = null;
        target.stickersPreview = null;
        target.detailBar = null;
    }
}
