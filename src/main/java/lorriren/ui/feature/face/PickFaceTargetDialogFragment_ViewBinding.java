/*
 * Binds the view fields of PickFaceTargetDialogFragment to views in an inflated layout, and clears
 * them again. The constructor looks up each required view by id and assigns it to the fragment's
 * matching field. unbind sets those same fields back to null, so it can succeed only once per
 * binding.
 */
package lorriren.ui.feature.face;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class PickFaceTargetDialogFragment_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeRedirect;
    private PickFaceTargetDialogFragment target;

    /**
     * Each findRequired lookup fails with an exception if its id is missing from source, or if the
     * view is not of the expected type.
     */
    @UiThread
    public PickFaceTargetDialogFragment_ViewBinding(PickFaceTargetDialogFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input_et, "field 'searchInput'", EditText.class);
        target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchBar'", ViewGroup.class);
        target.clearButton = Utils.findRequiredViewAsType(source, R.id.clear_text, "field 'clearButton'", ImageView.class);
        target.focusView = Utils.findRequiredView(source, R.id.focus_view, "field 'focusView'");
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredView(source, R.id.progress, "field 'progressBar'");
    }

    @Override
    public void unbind() {
        // When PatchProxy.isSupport accepts the call through changeRedirect, the call goes to
        // accessDispatch and the normal unbinding below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 11886, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 11886, new Class[0], Void.TYPE);
            return;
        }
        PickFaceTargetDialogFragment target = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.searchInput = null;
        target.searchBar = null;
        target.clearButton = null;
        target.focusView = null;
        target.listView = null;
        target.progressBar = null;
    }
}
