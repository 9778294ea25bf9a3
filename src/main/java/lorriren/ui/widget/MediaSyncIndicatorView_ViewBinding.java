/*
 * Fills a MediaSyncIndicatorView's bound fields from its inflated hierarchy and clears them again
 * on unbind, as ButterKnife.bind sets up for that view.
 */
package lorriren.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class MediaSyncIndicatorView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MediaSyncIndicatorView target;

    public MediaSyncIndicatorView_ViewBinding(MediaSyncIndicatorView target, View source) {
        this.target = target;

        // The lookup fails if no child has this id or it has another type; the quoted field name
        // goes into that error.
        target.progressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressView'", ProgressBar.class);
        target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", ImageView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15908, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15908, new Class[0], Void.TYPE);
            return;
        }
        MediaSyncIndicatorView target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the child views; the view must not use them after unbind.
        target.progressView = null;
        target.iconView = null;
    }
}
