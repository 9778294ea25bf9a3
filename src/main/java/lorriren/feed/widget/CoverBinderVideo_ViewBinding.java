/*
 * Assigns CoverBinderVideo's four view fields from a root view by resource id and clears them
 * again on unbind. ButterKnife.bind in CoverBinderVideo's constructor creates it; each lookup
 * fails with an exception naming the field if the view is missing or has the wrong type.
 */
package lorriren.feed.widget;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.feed.R;

public class CoverBinderVideo_ViewBinding implements Unbinder {

    /**
     * Cleared on unbind, which is how a second unbind is detected.
     */
    private CoverBinderVideo target;

    public CoverBinderVideo_ViewBinding(CoverBinderVideo target, View source) {
        this.target = target;

        target.coverVideo = Utils.findRequiredViewAsType(source, R.id.cover_video,
            "field 'coverVideo'", TextureView.class);
        target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'",
            ImageView.class);
        target.playBtn = Utils.findRequiredView(source, R.id.btn_play, "field 'playBtn'");
        target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'",
            ImageView.class);
    }

    @Override public void unbind() {
        CoverBinderVideo target = this.target;
        // Each binding can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coverVideo = null;
        target.cover = null;
        target.playBtn = null;
        target.badge = null;
    }
}
