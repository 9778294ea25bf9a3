/*
 * Connects a FeedViewAdapter.FeedSingleMediaVH holder to its layout. The constructor, run through
 * ButterKnife.bind, stores the MediaView found under R.id.image in the holder. unbind nulls it and
 * the stored target, and a second call throws.
 */
package lorriren.sharedalbum.feed.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.sharedalbum.R;
import lorriren.ui.widget.MediaView;

public class FeedViewAdapter$FeedSingleMediaVH_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FeedViewAdapter.FeedSingleMediaVH target;

    public FeedViewAdapter$FeedSingleMediaVH_ViewBinding(FeedViewAdapter.FeedSingleMediaVH target, View source) {
        this.target = target;

        // Fails with an exception naming mediaView if R.id.image is missing or is not a MediaView,
        // so the single-media layout must provide one.
        target.mediaView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mediaView'", MediaView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8532, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8532, new Class[0], Void.TYPE);
        } else {
            FeedViewAdapter.FeedSingleMediaVH target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            target.mediaView = null;
        }
    }
}
