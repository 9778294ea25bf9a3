/*
 * ButterKnife binding for StreamListScreen. The constructor looks up the list, empty and progress
 * views in the source view and assigns them to the screen's fields, and unbind clears those fields
 * again.
 */
package lorriren.stream;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ui.widget.EmptyView;

public class StreamListScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private StreamListScreen target;

    public StreamListScreen_ViewBinding(StreamListScreen target, View source) {
        this.target = target;

        // The required-view lookups throw IllegalStateException naming the field if an id is
        // absent or of the wrong type.
        target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
        target.progressView = Utils.findRequiredView(source, R.id.progress, "field 'progressView'");
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9420, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9420, new Class[0], Void.TYPE);
            return;
        }
        StreamListScreen target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.listView = null;
        target.emptyView = null;
        target.progressView = null;
    }
}
