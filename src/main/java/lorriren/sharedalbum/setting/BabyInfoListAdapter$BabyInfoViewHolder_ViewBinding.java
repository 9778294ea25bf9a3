/*
 * Connects the four views of a baby-info row to the holder's fields by looking each one up by
 * resource id and type in the row's view, and clears those fields again on unbind.
 */
package lorriren.sharedalbum.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.sharedalbum.R;
import lorriren.ui.widget.CircleAvatarView;

public class BabyInfoListAdapter$BabyInfoViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private BabyInfoListAdapter.BabyInfoViewHolder target;

    public BabyInfoListAdapter$BabyInfoViewHolder_ViewBinding(BabyInfoListAdapter.BabyInfoViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when a view is missing or has another type, naming the
        // field from the description string, so a mismatched layout fails here at construction.
        target.cavBabyHead = Utils.findRequiredViewAsType(source, R.id.cav_baby_head, "field 'cavBabyHead'", CircleAvatarView.class);
        target.tvBabyName = Utils.findRequiredViewAsType(source, R.id.tv_baby_name, "field 'tvBabyName'", TextView.class);
        target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8807, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8807, new Class[0], Void.TYPE);
            return;
        }
        BabyInfoListAdapter.BabyInfoViewHolder target = this.target;
        // A second unbind throws; the target reference is dropped before its fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cavBabyHead = null;
        target.tvBabyName = null;
        target.ivGender = null;
        target.tvAge = null;
    }
}
