/*
 * Looks up a BGM row's name text and select icon and stores them in the holder's fields, and
 * unbind clears those fields again. The constructor fills the fields and unbind empties them, and
 * a binding can be unbound only once.
 */
package lorriren.ui.feature.slideshow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class SlideBGMListScreen$BGMAdapter$BgmViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private SlideBGMListScreen.BGMAdapter.BgmViewHolder target;

    public SlideBGMListScreen$BGMAdapter$BgmViewHolder_ViewBinding(SlideBGMListScreen.BGMAdapter.BgmViewHolder target, View source) {
        this.target = target;

        target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
        target.selectIcon = Utils.findRequiredViewAsType(source, R.id.select, "field 'selectIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        // If patchRedirect holds a patch for this method, PatchProxy runs it in place of the body
        // below and the method returns.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15005, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15005, new Class[0], Void.TYPE);
            return;
        }
        SlideBGMListScreen.BGMAdapter.BgmViewHolder target = this.target;
        // A second unbind finds target already null and throws here, so the holder's fields are
        // cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameView = null;
        target.selectIcon = null;
    }
}
