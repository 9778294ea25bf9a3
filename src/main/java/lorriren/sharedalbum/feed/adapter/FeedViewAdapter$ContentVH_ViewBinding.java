/*
 * Connects a FeedViewAdapter.ContentVH holder to its layout. The constructor, reached through
 * ButterKnife.bind in the holder, looks up the feed text view by id as an ExpandableTextView and
 * assigns it to the holder. unbind clears the field and the stored target, so it is allowed only
 * once.
 */
package lorriren.sharedalbum.feed.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.commonuilib.widget.ExpandableTextView;
import lorriren.sharedalbum.R;

public class FeedViewAdapter$ContentVH_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FeedViewAdapter.ContentVH target;

    public FeedViewAdapter$ContentVH_ViewBinding(FeedViewAdapter.ContentVH target, View source) {
        this.target = target;

        // The lookup fails with an exception naming textView if tv_feed_content is absent or has
        // another type, so the layout must contain that view.
        target.textView = Utils.findRequiredViewAsType(source, R.id.tv_feed_content, "field 'textView'", ExpandableTextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8524, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8524, new Class[0], Void.TYPE);
        } else {
            FeedViewAdapter.ContentVH target = this.target;
            // Clearing target before the field makes a repeated unbind throw "Bindings already
            // cleared."
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            target.textView = null;
        }
    }
}
