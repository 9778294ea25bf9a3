/*
 * Connects a JoinDialog to its inflated views. The constructor stores the oem_btn FrameLayout in
 * the dialog's field and attaches debouncing click listeners on the QQ, Weixin and login buttons,
 * which forward to the matching JoinDialog handlers. It keeps the target and the three clicked
 * views so that unbind() can later detach each listener and drop each reference. After that the
 * binding cannot be used again. Every lookup is required, so a layout missing any of the four ids
 * makes construction fail rather than leave a null field.
 */
package lorriren.ui.feature.auth;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class JoinDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null after unbind(); a second unbind() sees this and throws.
     */
    private JoinDialog target;

    /**
     * The button views are kept only so that unbind() can remove the listener installed on each
     * one.
     */
    private View qqLoginBtnView;

    private View weixinBtnView;

    private View loginBtnView;

    public JoinDialog_ViewBinding(final JoinDialog target, View source) {
        this.target = target;

        View view;
        // Utils.findRequiredViewAsType throws IllegalStateException naming the field if the id is
        // missing or the view is not a FrameLayout.
        target.oemLoginBtn = Utils.findRequiredViewAsType(source, R.id.oem_btn, "field 'oemLoginBtn'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.qq_login_btn, "method 'onQQBtnClick'");
        qqLoginBtnView = view;
        // DebouncingOnClickListener drops clicks on any debounced view until a re-enable posted to
        // the main thread runs, so a fast double tap starts the login once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                // As in JoinDialog, a redirect reported by PatchProxy replaces the forwarding
                // call.
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 10415, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 10415, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onQQBtnClick(v);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.weixin_btn, "method 'onWeixinBtnClick'");
        weixinBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 10416, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 10416, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onWeixinBtnClick(v);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.login_btn, "method 'onLoginBtnClick'");
        loginBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 10417, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 10417, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onLoginBtnClick(v);
                }
            }
        });
    }

    @Override
    public void unbind() {
        // The check is inverted compared with the click handlers: the local body runs only when
        // PatchProxy reports no redirect.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10414, new Class[0], Void.TYPE)) {
            JoinDialog target = this.target;
            // Guards against unbinding twice; state is cleared only on the first call.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;
            target.oemLoginBtn = null;
            // Removing each listener before dropping the view means the button no longer calls
            // into the released target.
            qqLoginBtnView.setOnClickListener(null);
            qqLoginBtnView = null;
            weixinBtnView.setOnClickListener(null);
            weixinBtnView = null;
            loginBtnView.setOnClickListener(null);
            loginBtnView = null;
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10414, new Class[0], Void.TYPE);
        }
    }
}
