package cn.lorriren.standard.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import q.b.a;

import app.res.color.ResId;

/**
 * Binds PinnedBar's views by id. unbind() may run only once.
 */
public class PinnedBar_ViewBinding implements Unbinder {
    public PinnedBar target;

    public PinnedBar_ViewBinding(PinnedBar target) {
        // The bar itself is the view the bound children are looked up in.
        this(target, target);
    }

    public PinnedBar_ViewBinding(PinnedBar target, View source) {
        this.target = target;
        target.container = a.a(source, ResId.container, "field 'container'", RelativeLayout.class);
        target.iconView = a.a(source, ResId.remote_icon, "field 'iconView'", ImageView.class);
        target.info = a.a(source, ResId.tv_info, "field 'info'", TextView.class);
        target.action = a.a(source, ResId.tv_action, "field 'action'", TextView.class);
    }

    @Override
    public void unbind() {
        PinnedBar target = this.target;
        // A second unbind fails rather than silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears the target first, so any later unbind hits the check above.
        this.target = null;
        target.container = null;
        target.iconView = null;
        target.info = null;
        target.action = null;
    }
}
