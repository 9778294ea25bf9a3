/*
 * Looks up PickToolbar's six views in the given source view and assigns them to its fields, then
 * nulls them on unbind. Five are cast to ImageView or TextView, while pickArea is kept as a plain
 * View. Every lookup is required, so a missing id makes construction throw, and a second unbind
 * throws because the target is already cleared.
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

public class PickToolbar_ViewBinding implements Unbinder {
	public static ChangeQuickRedirect changeQuickRedirect;
	private PickToolbar target;

	public PickToolbar_ViewBinding(PickToolbar target, View source) {
		this.target = target;

		target.close = Utils.findRequiredViewAsType(source, R.id.pick_close, "field 'close'", ImageView.class);
		target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
		target.arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'arrow'", ImageView.class);
		target.pickInfo = Utils.findRequiredViewAsType(source, R.id.pick_info, "field 'pickInfo'", TextView.class);
		target.finish = Utils.findRequiredViewAsType(source, R.id.pick_finish, "field 'finish'", TextView.class);
		target.pickArea = Utils.findRequiredView(source, R.id.pick_area, "field 'pickArea'");
	}

	@Override
	public void unbind() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13252, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13252, new Class[0], Void.TYPE);
			return;
		}
		PickToolbar target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			// The target reference is dropped before the fields are cleared, which is what marks
			// this binding as used up.
			this.target = null;

			target.close = null;
			target.title = null;
			target.arrow = null;
			target.pickInfo = null;
			target.finish = null;
			target.pickArea = null;
		}
	}
}
