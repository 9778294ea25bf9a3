/*
 * Copies the row holder's name text view and image view out of a source view when constructed, and
 * clears them again on unbind. Both lookups are required, so a missing id or wrong view type fails
 * construction. unbind may run only once per binding, because a second call finds the target
 * already cleared and throws.
 */
package lorriren.ui.feature.pick;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class PickTagListAdapter$PickListExpandViewHolder_ViewBinding implements Unbinder {
	public static ChangeQuickRedirect changeQuickRedirect;
	private PickTagListAdapter.PickListExpandViewHolder target;

	public PickTagListAdapter$PickListExpandViewHolder_ViewBinding(PickTagListAdapter.PickListExpandViewHolder target, View source) {
		this.target = target;

		target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
		target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
	}

	@Override
	public void unbind() {
		// When PatchProxy.isSupport reports support, the call goes to accessDispatch and the body
		// below is skipped.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13238, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13238, new Class[0], Void.TYPE);
			return;
		}
		PickTagListAdapter.PickListExpandViewHolder target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			// Clearing target before the fields is what makes any later unbind call reach the
			// IllegalStateException above.
			this.target = null;

			target.name = null;
			target.image = null;
		}
	}
}
