/*
 * Finds the image view, typed as MediaView, and the delete view inside a grid item and stores them
 * on a MediaAdapter.FeedNormalMedia holder; unbind nulls both again. The constructor throws if
 * either view is missing, and unbind works only once, because it clears target first and a second
 * call then throws IllegalStateException.
 */
package lorriren.sharedalbum.post.ui.postfeed;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.sharedalbum.R;
import lorriren.ui.widget.MediaView;

public class MediaAdapter$FeedNormalMedia_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect changeQuickRedirect;

    private MediaAdapter.FeedNormalMedia target;

    public MediaAdapter$FeedNormalMedia_ViewBinding(MediaAdapter.FeedNormalMedia target, View source) {
        this.target = target;
        target.mediaView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mediaView'", MediaView.class);
        target.deleteView = Utils.findRequiredView(source, R.id.delete, "field 'deleteView'");
    }

    @Override
    public void unbind() {
        // If PatchProxy reports a replacement for this method, the call runs there and nothing
        // below is cleared.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8761, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8761, new Class[0], Void.TYPE);
            return;
        }
        MediaAdapter.FeedNormalMedia target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mediaView = null;
        target.deleteView = null;
    }
}
