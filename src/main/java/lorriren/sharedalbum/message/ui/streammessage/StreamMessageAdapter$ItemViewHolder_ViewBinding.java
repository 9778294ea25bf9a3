/*
 * Connects the six view fields of a stream message row holder to the views with matching ids
 * inside the row's root view, and clears them again on unbind. The constructor must run first, and
 * unbind may run only once, because the first call drops the holder reference.
 */
package lorriren.sharedalbum.message.ui.streammessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.sharedalbum.R;

public class StreamMessageAdapter$ItemViewHolder_ViewBinding implements Unbinder {

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * The bound holder, kept so unbind can clear its fields; null once the bindings have been
	 * cleared.
	 */
	private StreamMessageAdapter.ItemViewHolder target;

	public StreamMessageAdapter$ItemViewHolder_ViewBinding(StreamMessageAdapter.ItemViewHolder target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing from the row layout or the view is not of the
		// requested type, so a layout change fails here rather than later in bind.
		target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
		target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
		target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
		target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
		target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
		// The like view is looked up without a cast, so any view type in the layout fits this
		// field.
		target.like = Utils.findRequiredView(source, R.id.like, "field 'like'");
	}

	@Override
	public void unbind() {
		// When a Robust patch is installed for this method, PatchProxy runs it instead of the body
		// below.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8637, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8637, new Class[0], Void.TYPE);
        } else {
            StreamMessageAdapter.ItemViewHolder target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                // The reference is dropped before the fields are cleared, so any later unbind call
                // reaches the exception above.
                this.target = null;

                target.title = null;
                target.content = null;
                target.time = null;
                target.avatar = null;
                target.image = null;
                target.like = null;
            }
        }
	}
}
