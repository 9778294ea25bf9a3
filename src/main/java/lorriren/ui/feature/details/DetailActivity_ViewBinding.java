/*
 * Binds DetailActivity's toolbar and settings button from a source view into its fields, and nulls
 * them again on unbind.
 */
package lorriren.ui.feature.details;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class DetailActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private DetailActivity target;

    public DetailActivity_ViewBinding(DetailActivity target, View source) {
        this.target = target;
        // A toolbar or settings button missing from the layout makes the required lookup throw
        // during binding.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The button is bound as a plain View, since the activity only changes its visibility and
        // click listener.
        target.menu = Utils.findRequiredView(source, R.id.settings_btn, "field 'menu'");
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11529, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11529, new Class[0], Void.TYPE);
            return;
        }
        DetailActivity target = this.target;
        if (target == null) {
            // Unbinding twice throws, because the first call clears target before clearing the
            // fields.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.toolbar = null;
        target.menu = null;
    }
}
