/*
 * Wires five views of a screen's layout into fields of the target screen when constructed, and
 * clears those fields when unbound. The constructor looks each view up by id in the given source
 * view. unbind can succeed only once, because it drops its own reference to the target.
 */
package lorriren.sharedalbum.feed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.sharedalbum.R;
import lorriren.ui.widget.EmptyView;

public class SharedAlbumFeedDetailScreen_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect changeQuickRedirect;
    private SharedAlbumFeedDetailScreen target;

    /**
     * Each lookup is required, so a layout missing any of these ids fails here instead of leaving
     * a field null. The typed variants also cast the view to the class given.
     */
    public SharedAlbumFeedDetailScreen_ViewBinding(SharedAlbumFeedDetailScreen target, View source) {
        this.target = target;

        target.feedView = Utils.findRequiredViewAsType(source, R.id.feed_view, "field 'feedView'", RecyclerView.class);
        target.inputView = Utils.findRequiredViewAsType(source, R.id.input, "field 'inputView'", EditText.class);
        target.btnSendComment = Utils.findRequiredView(source, R.id.btn_send_comment, "field 'btnSendComment'");
        target.inputLayout = Utils.findRequiredView(source, R.id.feed_comment_input_layout, "field 'inputLayout'");
        target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", EmptyView.class);
    }

    @Override
    public void unbind() {
        // When PatchProxy reports a replacement for this method, the call goes there and the
        // clearing below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8431, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8431, new Class[0], Void.TYPE);
            return;
        }

        SharedAlbumFeedDetailScreen target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the reference first makes a second unbind hit the exception above instead of
        // clearing the fields twice.
        this.target = null;

        target.feedView = null;
        target.inputView = null;
        target.btnSendComment = null;
        target.inputLayout = null;
        target.errorView = null;
    }
}
