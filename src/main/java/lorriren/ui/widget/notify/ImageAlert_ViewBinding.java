/*
 * Finds each ImageAlert view by id inside the given source view and assigns it to the matching
 * field, then nulls those fields again in unbind. ButterKnife's findRequiredViewAsType throws when
 * an id is missing or has the wrong view type, so construction fails at once instead of leaving a
 * null field. unbind may succeed only once.
 */
package lorriren.ui.widget.notify;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class ImageAlert_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Non-null from construction until unbind. Null afterwards marks the binding as already
     * cleared.
     */
    private ImageAlert target;

    public ImageAlert_ViewBinding(ImageAlert target, View source) {
        this.target = target;

        // The quoted field name only appears in the exception message when the id is absent or has
        // another type.
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.btnPositive = Utils.findRequiredViewAsType(source, R.id.btn_positive, "field 'btnPositive'", Button.class);
        target.btnNegative = Utils.findRequiredViewAsType(source, R.id.btn_negative, "field 'btnNegative'", Button.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 16482, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 16482, new Class[0], Void.TYPE);
            return;
        }
        ImageAlert target = this.target;
        if (target == null) {
            // A second call to unbind throws here instead of clearing the fields twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The binding drops its reference to the dialog before nulling the view fields. The dialog
        // itself stays alive but has no views until it is bound again.
        this.target = null;

        target.ivImage = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.btnPositive = null;
        target.btnNegative = null;
    }
}
