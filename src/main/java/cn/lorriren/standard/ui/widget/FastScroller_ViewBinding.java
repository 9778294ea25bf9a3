/*
 * Fills FastScroller's view fields for ButterKnife.bind by looking each one up by id in the given
 * source view, casting the three TextViews to their type. A missing view makes the lookup fail.
 * unbind clears the same fields and the target, so a second call throws.
 */
package cn.lorriren.standard.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import app.res.color.ResId;

public class FastScroller_ViewBinding implements Unbinder {
    public FastScroller target;

    /**
     * Uses the scroller itself as the source view to search.
     */
    public FastScroller_ViewBinding(FastScroller target) {
        this(target, target);
    }

    public FastScroller_ViewBinding(FastScroller target, View source) {
        this.target = target;

        target.bubbleStretch = Utils.findRequiredView(source, ResId.bubble_stretch, "field 'bubbleStretch'");
        target.dateInfo = Utils.findRequiredView(source, ResId.content, "field 'dateInfo'");
        target.tvMonth = Utils.findRequiredViewAsType(source, ResId.month, "field 'tvMonth'", TextView.class);
        target.tvYear = Utils.findRequiredViewAsType(source, ResId.year, "field 'tvYear'", TextView.class);
        target.tvDay = Utils.findRequiredViewAsType(source, ResId.day, "field 'tvDay'", TextView.class);
        target.contentArrow = Utils.findRequiredView(source, ResId.content_arrow, "field 'contentArrow'");
    }

    @Override
    public void unbind() {
        FastScroller target = this.target;
        if (target == null) {
            // A null target marks that unbind has already run.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.bubbleStretch = null;
        target.dateInfo = null;
        target.tvMonth = null;
        target.tvYear = null;
        target.tvDay = null;
        target.contentArrow = null;
    }
}
