/*
 * Fills PinnedBar's four bound view fields from the source view and sets them back to null on
 * unbind.
 */
package cn.lorriren.standard.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.res.color.ResId;

/** The binding ButterKnife.bind looks up for PinnedBar's @BindView fields. */
public class PinnedBar_ViewBinding implements Unbinder {
    public PinnedBar target;

    public PinnedBar_ViewBinding(PinnedBar target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if an id is missing from source or its view has another
        // type, so a layout lacking any of these views fails at bind time.
        target.container = Utils.findRequiredViewAsType(source, ResId.container, "field 'container'", RelativeLayout.class);
        target.iconView = Utils.findRequiredViewAsType(source, ResId.remote_icon, "field 'iconView'", ImageView.class);
        target.info = Utils.findRequiredViewAsType(source, ResId.tv_info, "field 'info'", TextView.class);
        target.action = Utils.findRequiredViewAsType(source, ResId.tv_action, "field 'action'", TextView.class);
    }

    @Override
    public void unbind() {
        PinnedBar bound = this.target;
        if (bound == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw instead of nulling the fields twice.
        this.target = null;
        bound.container = null;
        bound.iconView = null;
        bound.info = null;
        bound.action = null;
    }
}
