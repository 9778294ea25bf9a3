/*
 * Connects a StreamPhotoToolOverlay to its inflated views. The constructor lets the parent binding
 * fill the inherited fields, then looks up the feed text view and its container in the same source
 * view. unbind undoes this in reverse order: it clears the subclass fields before the parent's,
 * and it may run only once per binding.
 */
package lorriren.ui.widget;

import android.view.View;

import butterknife.internal.Utils;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class StreamPhotoToolOverlay_ViewBinding extends
        PhotoToolOverlay_ViewBinding {
    public static ChangeQuickRedirect changeRedirect;
    private StreamPhotoToolOverlay target;

    public StreamPhotoToolOverlay_ViewBinding(StreamPhotoToolOverlay target,
                                              View source) {
        // The parent binding runs first, so the inherited fields are set before this class adds
        // its own.
        super(target, source);
        this.target = target;

        // A missing id or a view of the wrong type makes the lookup throw at bind time, with the
        // quoted field name in the message.
        target.tvFeedContent = Utils.findRequiredViewAsType(source,
                R.id.tv_feed_content, "field 'tvFeedContent'",
                ExpandableTextView.class);
        target.feedContentLayout = Utils.findRequiredView(source,
                R.id.feed_content_layout, "field 'feedContentLayout'");
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false,
                16187, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect,
                    false, 16187, new Class[0], Void.TYPE);
            return;
        }
        StreamPhotoToolOverlay target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a second unbind finds null above and throws
        // instead of nulling fields twice.
        this.target = null;

        target.tvFeedContent = null;
        target.feedContentLayout = null;

        super.unbind();
    }
}
