/*
 * Fills and clears the three bound fields of an EmptyView. The constructor finds each view by id
 * under source and casts it to ImageView or TextView. unbind sets the fields to null and forgets
 * the target.
 */
package lorriren.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.presentation.R;

public class EmptyView_ViewBinding implements Unbinder {
    private EmptyView target;

    public EmptyView_ViewBinding(EmptyView target, View source) {
        this.target = target;

        target.indicator = Utils.findRequiredViewAsType(source, R.id.iv_indicator, "field 'indicator'", ImageView.class);
        target.action = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'action'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        EmptyView target = this.target;
        // Calling unbind twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.indicator = null;
        target.action = null;
        target.title = null;
    }
}
