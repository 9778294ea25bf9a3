/*
 * Binds and releases the two views SecretMediaActivity declares with @BindView: the constructor
 * looks each one up by id in the given root view, and unbind clears the fields and the target.
 */
package lorriren.secret.feature;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.secret.R;
import lorriren.ui.widget.RecyclerViewFastScroller;

public final class SecretMediaActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private SecretMediaActivity target;

    public SecretMediaActivity_ViewBinding(SecretMediaActivity secretMediaActivity, View view) {
        this.target = secretMediaActivity;
        // findRequiredViewAsType fails if the view is missing or of another type; the quoted
        // string names the field in that error.
        secretMediaActivity.mosaicView = Utils.findRequiredViewAsType(view, R.id.mosaic_view, "field 'mosaicView'", MosaicView.class);
        secretMediaActivity.fastScroller = Utils.findRequiredViewAsType(view, R.id.fast_scroller, "field 'fastScroller'", RecyclerViewFastScroller.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 7613, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 7613, new Class[0], Void.TYPE);
            return;
        }
        SecretMediaActivity secretMediaActivity = this.target;
        // A second unbind throws, because the first one set target to null.
        if (secretMediaActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        secretMediaActivity.mosaicView = null;
        secretMediaActivity.fastScroller = null;
    }
}
