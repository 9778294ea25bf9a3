/*
 * Assigns CoverBinder's cover image, play button and badge from a root view by resource id and
 * nulls them on unbind. Unlike CoverBinderVideo_ViewBinding it binds no TextureView, and a missing
 * view or wrong type fails with an exception naming the field.
 */
package lorriren.feed.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.feed.R;

public class CoverBinder_ViewBinding implements Unbinder {

    /**
     * Cleared on unbind so a second unbind throws.
     */
    private CoverBinder target;

    public CoverBinder_ViewBinding(CoverBinder target, View source) {
        this.target = target;

        target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'",
            ImageView.class);
        target.playBtn = Utils.findRequiredView(source, R.id.btn_play, "field 'playBtn'");
        target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'",
            ImageView.class);
    }

    @Override public void unbind() {
        CoverBinder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before nulling the fields marks this binding as used.
        this.target = null;

        target.cover = null;
        target.playBtn = null;
        target.badge = null;
    }
}
