/*
 * Connects a SecretMediaScreen to its layout for ButterKnife. The constructor finds the toolbar,
 * empty placeholder, grid layout and add button in source, assigns them to the screen's
 * package-private fields, and gives the placeholder and the button click listeners that call
 * onFabAddClick. unbind reverses all of this and can succeed only once per binding.
 */
package lorriren.secret.feature;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.melnykov.fab.FloatingActionButton;

import lorriren.secret.R;
import lorriren.ui.widget.EmptyView;

public class SecretMediaScreen_ViewBinding implements Unbinder {
    // Robust hot-fix hook
    public static ChangeQuickRedirect quickRedirect;
    private SecretMediaScreen target;
    private View fabAddClickView;
    private View emptyClickView;

    /**
     * Each findRequired call throws if its id is missing from source and names the field in the
     * message, so a layout lacking one of these views fails here rather than later.
     */
    public SecretMediaScreen_ViewBinding(final SecretMediaScreen target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View view = Utils.findRequiredView(source, R.id.empty, "field 'emptyView' and method 'onFabAddClick'");
        target.emptyView = Utils.castView(view, R.id.empty, "field 'emptyView'", EmptyView.class);
        // Kept so unbind can detach the listener.
        emptyClickView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread posts its reset,
        // so a rapid double tap sends one add signal.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 7654, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 7654, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onFabAddClick();
                }
            }
        });
        target.mosaicLayout = Utils.findRequiredView(source, R.id.mosaic_layout, "field 'mosaicLayout'");
        View view2 = Utils.findRequiredView(source, R.id.fab_add, "field 'fabAdd' and method 'onFabAddClick'");
        target.fabAdd = Utils.castView(view2, R.id.fab_add, "field 'fabAdd'", FloatingActionButton.class);
        fabAddClickView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 7655, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 7655, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onFabAddClick();
                }
            }
        });
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 7653, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 7653, new Class[0], Void.TYPE);
            return;
        }
        SecretMediaScreen target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.toolbar = null;
        target.emptyView = null;
        target.mosaicLayout = null;
        target.fabAdd = null;
        // The listeners capture the target, so removing them stops the views from keeping the
        // screen reachable.
        this.emptyClickView.setOnClickListener(null);
        this.emptyClickView = null;
        this.fabAddClickView.setOnClickListener(null);
        this.fabAddClickView = null;
    }
}
