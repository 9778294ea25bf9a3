/*
 * Binds SecretAlbumActivity's toolbar and menu fields for ButterKnife. The constructor finds
 * R.id.toolbar and R.id.settings_btn in the source view and stores them on the target. unbind
 * nulls those fields and the target reference, and can succeed only once.
 */
package lorriren.secret.feature;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.secret.R;

public class SecretAlbumActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SecretAlbumActivity target;

    public SecretAlbumActivity_ViewBinding(SecretAlbumActivity target, View source) {
        this.target = target;
        // The required lookup fails when the id is missing, naming the field in the error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.menu = Utils.findRequiredView(source, R.id.settings_btn, "field 'menu'");
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7544, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7544, new Class[0], Void.TYPE);
            return;
        }
        SecretAlbumActivity target = this.target;
        if (target == null) {
            // A second unbind fails here, because the first call already cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.toolbar = null;
        target.menu = null;
    }
}
