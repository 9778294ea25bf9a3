/*
 * Binds a month row's holder to its views. The constructor looks up the label text view and the
 * media grid in the row's view and stores them in the holder's fields. unbind clears those fields
 * once, so the holder stops holding the views.
 */
package lorriren.ui.widget.mosaic.month;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.GridMediaImageView;

public class MonthMosaicAdapter$MonthViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private MonthMosaicAdapter.MonthViewHolder target;

    public MonthMosaicAdapter$MonthViewHolder_ViewBinding(MonthMosaicAdapter.MonthViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when no view with this id exists or it has another type;
        // the quoted field name goes into that error message.
        target.month = Utils.findRequiredViewAsType(source, R.id.text, "field 'month'", TextView.class);
        target.gridMediaImageView = Utils.findRequiredViewAsType(source, R.id.grid_image_view, "field 'gridMediaImageView'", GridMediaImageView.class);
    }

    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 16456, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 16456, new Class[0], Void.TYPE);
            return;
        }
        MonthMosaicAdapter.MonthViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.month = null;
            target.gridMediaImageView = null;
        }
    }
}
