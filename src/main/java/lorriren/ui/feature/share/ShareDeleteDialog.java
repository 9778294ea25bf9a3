/*
 * Holds the click handlers for a dialog that offers to remove or delete photos. Each handler
 * forwards to an optional DeleteListener, and ShareDeleteDialog_ViewBinding wires the two buttons
 * to these handlers and fills deleteDes.
 */
package lorriren.ui.feature.share;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public final class ShareDeleteDialog {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * While this is null, both click handlers return without any effect.
     */
    private DeleteListener listener;

    @BindView(R.id.delete_des)
    public TextView deleteDes;

    /**
     * Invoked through the debounced listener that the binding class installs on the remove button.
     */
    @OnClick({R.id.share_remove_btn})
    public void removePhotos() {
        // If a Robust patch is installed for this method, it runs instead of the listener call.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14920, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14920, new Class[0], Void.TYPE);
        } else if (this.listener != null) {
            this.listener.onRemovePhotos();
        }
    }

    @OnClick({R.id.share_delete_btn})
    public void deletePhotos() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14921, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14921, new Class[0], Void.TYPE);
        } else if (this.listener != null) {
            this.listener.onDeletePhotos();
        }
    }

    public interface DeleteListener {
        void onDeletePhotos();

        void onRemovePhotos();
    }
}
