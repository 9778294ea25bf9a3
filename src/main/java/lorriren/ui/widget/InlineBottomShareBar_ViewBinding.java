/*
 * Binds the share bar's title text and grid container from the inflated layout, and on unbind
 * nulls both fields so the bar drops its view references. unbind works once; a second call throws.
 */
package lorriren.ui.widget;

import androidx.gridlayout.widget.GridLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class InlineBottomShareBar_ViewBinding<T extends InlineBottomShareBar> implements Unbinder {
    protected T target;

    public InlineBottomShareBar_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup fails with an exception naming the field if the id is missing or the view is
        // of another type.
        target.shareToText = Utils.findRequiredViewAsType(source, R.id.share_to_text, "field 'shareToText'", TextView.class);
        target.gridContainer = Utils.findRequiredViewAsType(source, R.id.grid_container, "field 'gridContainer'", GridLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.shareToText = null;
        target.gridContainer = null;

        this.target = null;
    }
}
