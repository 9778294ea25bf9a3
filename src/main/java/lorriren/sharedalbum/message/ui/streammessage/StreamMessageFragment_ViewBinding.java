/*
 * Binds the fragment's list view field to the view with the listview id in the inflated layout,
 * and clears it on unbind. unbind works only once, because the first call drops the fragment
 * reference.
 */
package lorriren.sharedalbum.message.ui.streammessage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.sharedalbum.R;
import lorriren.ui.widget.LoadMoreRecyclerView;

public class StreamMessageFragment_ViewBinding implements Unbinder {

	public static ChangeQuickRedirect changeQuickRedirect;
	private StreamMessageFragment target;

	public StreamMessageFragment_ViewBinding(StreamMessageFragment target, View source) {
		this.target = target;

		// Throws if the layout has no listview id or that view is not a LoadMoreRecyclerView.
		target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", LoadMoreRecyclerView.class);
	}

	@Override
	public void unbind() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8645, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8645, new Class[0], Void.TYPE);
        } else {
            StreamMessageFragment target = this.target;
            // A second unbind finds the reference already null and fails here instead of clearing
            // fields twice.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.target = null;

                target.listView = null;
            }
        }
	}
}
