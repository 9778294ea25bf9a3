/*
 * Wires a BrandView's icon and text fields to child views found by id under a given root view, and
 * clears them again on unbind; each binding object serves one target and can be unbound only once.
 */
package lorriren.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

/**
 * Unbinder for BrandView
 */
public final class BrandView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private BrandView brandView;

    /**
     * Each lookup throws if the id is absent or the view has another type; the quoted field name
     * goes into that error message.
     */
    public BrandView_ViewBinding(BrandView target, View view) {
        this.brandView = target;
        target.brandImageView = Utils.findRequiredViewAsType(view, R.id.brand_icon, "field 'brandImageView'", ImageView.class);
        target.brandTextView = Utils.findRequiredViewAsType(view, R.id.brand_text, "field 'brandTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        // When a patch is installed for this method, PatchProxy runs it in place of the body
        // below, hence the early return.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15568, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15568, new Class[0], Void.TYPE);
            return;
        }
        BrandView target = this.brandView;
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.brandView = null;
        target.brandImageView = null;
        target.brandTextView = null;
    }
}
