/*
 * ButterKnife view binding for StreamActivity. The constructor looks up the toolbar, send icon,
 * pager and two checked text views in the given view and assigns them to the activity's fields,
 * and unbind clears them again. Each lookup throws if the id is missing or the view has another
 * class, naming the quoted field in the message.
 */
package lorriren.stream;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ui.widget.LockViewPager;

public class StreamActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeRedirect;
    private StreamActivity target;

    public StreamActivity_ViewBinding(StreamActivity streamActivity, View view) {
        this.target = streamActivity;
        streamActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        streamActivity.send = Utils.findRequiredViewAsType(view, R.id.send, "field 'send'", ImageView.class);
        streamActivity.viewPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'viewPager'", LockViewPager.class);
        streamActivity.messageView = Utils.findRequiredViewAsType(view, R.id.stream_message, "field 'messageView'", CheckedTextView.class);
        streamActivity.galleryView = Utils.findRequiredViewAsType(view, R.id.stream_gallery, "field 'galleryView'", CheckedTextView.class);
    }

    @Override
    public void unbind() {
        // When a runtime patch is registered for unbind, it runs instead and none of the fields
        // below are cleared.
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 8174, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 8174, new Class[0], Void.TYPE);
            return;
        }
        StreamActivity streamActivity = this.target;
        // Unbinding twice is an error: the first call nulls target, so a second call fails here.
        if (streamActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the target and every bound view stops this binding and the activity from
        // holding the old view tree after unbinding.
        this.target = null;
        streamActivity.toolbar = null;
        streamActivity.send = null;
        streamActivity.viewPager = null;
        streamActivity.messageView = null;
        streamActivity.galleryView = null;
    }
}
