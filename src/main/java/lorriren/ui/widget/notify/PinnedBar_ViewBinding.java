/*
 * Connects PinnedBar's package-private view fields to the views inside a source view, and later
 * clears them. The constructor fills all seven fields at once. unbind drops the target and nulls
 * the same fields, and may succeed only once per binding.
 */
package lorriren.ui.widget.notify;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bilibili.magicasakura.widgets.TintRelativeLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.presentation.R;

public class PinnedBar_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeRedirect;
    private PinnedBar target;

    /**
     * Each lookup throws if the id is missing or the view has another type, and the quoted text
     * names the field in that error. The target is stored so unbind can clear the same object.
     */
    public PinnedBar_ViewBinding(PinnedBar target, View source) {
        this.target = target;
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", TintRelativeLayout.class);
        target.iconView = Utils.findRequiredViewAsType(source, R.id.remote_icon, "field 'iconView'", ImageView.class);
        target.info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'info'", TextView.class);
        target.action = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'action'", TextView.class);
        target.progressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progressText'", TextView.class);
        target.bottomProgress = Utils.findRequiredViewAsType(source, R.id.bottom_progress, "field 'bottomProgress'", ProgressBar.class);
        target.progressIndicate = Utils.findRequiredViewAsType(source, R.id.progress_indicate, "field 'progressIndicate'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 16529, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 16529, new Class[0], Void.TYPE);
            return;
        }
        PinnedBar target = this.target;
        // A second unbind finds target already null and throws, so unbinding happens once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Afterwards, PinnedBar methods that touch these views throw NullPointerException until
        // the bar is bound again.
        target.container = null;
        target.iconView = null;
        target.info = null;
        target.action = null;
        target.progressText = null;
        target.bottomProgress = null;
        target.progressIndicate = null;
    }
}
