/*
 * Fills the permission placeholder holder's requestPermissionBtn field with the view found under
 * the row's root, and unbind clears that field and the stored target, so the holder stops
 * referencing the row's views.
 */
package lorriren.ui.feature.share;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class SelectContactAdapter$ContactNeedCompetencePlaceHolder_ViewBinding<T extends SelectContactAdapter.ContactNeedCompetencePlaceHolder>
        implements Unbinder {
    protected T target;

    public SelectContactAdapter$ContactNeedCompetencePlaceHolder_ViewBinding(final T target, View source) {
        this.target = target;

        target.requestPermissionBtn =
                Utils.findRequiredView(source, R.id.request_permission_btn, "field 'requestPermissionBtn'");
    }

    @Override public void unbind() {
        T target = this.target;
        // The first unbind sets target to null, so any later call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.requestPermissionBtn = null;

        this.target = null;
    }
}
