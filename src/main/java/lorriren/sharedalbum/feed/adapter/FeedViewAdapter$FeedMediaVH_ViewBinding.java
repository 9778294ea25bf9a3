/*
 * Connects a FeedViewAdapter.FeedMediaVH tile to its layout. The constructor, run through
 * ButterKnife.bind in the holder, fills three fields: the media view, the mask group that covers
 * the tile, and the count text drawn on the mask. bindMedia in the adapter needs all three, so
 * each lookup is required. unbind nulls them and may run once.
 */
package lorriren.sharedalbum.feed.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.sharedalbum.R;
import lorriren.ui.widget.MediaView;

public class FeedViewAdapter$FeedMediaVH_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FeedViewAdapter.FeedMediaVH target;

    public FeedViewAdapter$FeedMediaVH_ViewBinding(FeedViewAdapter.FeedMediaVH target, View source) {
        this.target = target;

        // Each lookup checks both presence and type, so a layout whose more_count_musk_layout is
        // not a ViewGroup fails here rather than later in bindMedia.
        target.mediaView = Utils.findRequiredViewAsType(source, R.id.image_more, "field 'mediaView'", MediaView.class);
        target.musk = Utils.findRequiredViewAsType(source, R.id.more_count_musk_layout, "field 'musk'", ViewGroup.class);
        target.countView = Utils.findRequiredViewAsType(source, R.id.more_count, "field 'countView'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8528, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8528, new Class[0], Void.TYPE);
        } else {
            FeedViewAdapter.FeedMediaVH target = this.target;
            // A repeated call throws because target was set to null by the first one.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            target.mediaView = null;
            target.musk = null;
            target.countView = null;
        }
    }
}
