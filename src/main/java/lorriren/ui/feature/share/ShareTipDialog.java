/*
 * Holds the click handlers for a dialog that offers to share photos by link or directly. Each
 * handler forwards to the TipListener supplied through setListener, and ShareTipDialog_ViewBinding
 * attaches the buttons to them.
 */
package lorriren.ui.feature.share;

import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class ShareTipDialog {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * May be null, in which case both handlers do nothing; calling setListener again replaces the
     * previous listener.
     */
    private TipListener listener;

    public void setListener(TipListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.share_link_btn})
    public void sharePhotosByLink() {
        // If a Robust patch is installed for this method, it runs instead of the listener call.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14973, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14973, new Class[0], Void.TYPE);
        } else if (this.listener != null) {
            this.listener.onSharePhotosByLink();
        }
    }

    /**
     * Reached through the debounced listener that the binding installs on the photo button.
     */
    @OnClick({R.id.share_photo_btn})
    public void sharePhotosDirectly() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14974, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14974, new Class[0], Void.TYPE);
        } else if (this.listener != null) {
            this.listener.onSharePhotosDirectly();
        }
    }

    public interface TipListener {
        void onSharePhotosByLink();

        void onSharePhotosDirectly();
    }
}
