/*
 * Handles the two rows of a bottom-sheet menu. A tap on logout_item or exit_item calls the
 * matching LogoutListener method and then dismisses the dialog through DialogUtils. With no
 * listener set, the tap only dismisses. The click wiring comes from the generated
 * LogoutDialog_ViewBinding.
 */
package lorriren.ui.feature.share;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.common.util.DialogUtils;

public class LogoutDialog {
    public static ChangeQuickRedirect redirectPatch;

    private BottomSheetDialog dialog;
    private LogoutListener listener;

    /**
     * A later call replaces the earlier listener; passing null makes taps only dismiss.
     */
    public void setListener(LogoutListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.logout_item)
    public void onClickLogout() {
        if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, 14836, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, 14836, new Class[0], Void.TYPE);
        } else if (listener != null) {
            // The listener runs before dismissal, so it sees the dialog still showing.
            listener.onLogout();
            DialogUtils.dismiss(this.dialog);
        } else {
            DialogUtils.dismiss(this.dialog);
        }
    }

    @OnClick(R.id.exit_item)
    public void onClickExit() {
        if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, 14837, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, 14837, new Class[0], Void.TYPE);
        } else if (listener != null) {
            // Same order as logout: the callback first, then the dismissal.
            listener.onExit();
            DialogUtils.dismiss(this.dialog);
        } else {
            DialogUtils.dismiss(this.dialog);
        }
    }

    public interface LogoutListener {
        void onLogout();

        void onExit();
    }
}
