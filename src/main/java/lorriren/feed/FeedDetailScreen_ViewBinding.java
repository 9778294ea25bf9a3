/*
 * Assigns the four view fields of a FeedDetailScreen by looking them up in a source view, and sets
 * them to null again on unbind. Each lookup is required, so a missing id or a view of the wrong
 * type fails at construction with a message naming the field. The binding keeps its target until
 * unbind, and a second unbind call throws.
 */
package lorriren.feed;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedDetailScreen_ViewBinding implements Unbinder {
    /**
     * Hook read by Robust; when a patch is installed for a method, that method's body is bypassed.
     */
    public static ChangeQuickRedirect patchRedirect;
    private FeedDetailScreen target;

    public FeedDetailScreen_ViewBinding(FeedDetailScreen target, View source) {
        this.target = target;

        // The quoted field name is used only in the error message when the view is missing or has
        // another type.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarCloseBtn = Utils.findRequiredView(source, R.id.btn_toolbar_close, "field 'toolbarCloseBtn'");
        target.toolbarRightBtn = Utils.findRequiredViewAsType(source, R.id.btn_toolbar_right, "field 'toolbarRightBtn'", TextView.class);
        target.bottomShareStub = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomShareStub'", ViewStub.class);
    }

    @Override
    public void unbind() {
        // If a Robust patch covers this method, the patched code runs instead and the rest is
        // skipped.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1805, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1805, new Class[0], Void.TYPE);
            return;
        }
        FeedDetailScreen target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Dropping the target first is what makes a repeated unbind reach the exception above.
            this.target = null;

            target.toolbarTitle = null;
            target.toolbarCloseBtn = null;
            target.toolbarRightBtn = null;
            target.bottomShareStub = null;
        }
    }
}
