/*
 * Binds the views and click handlers of LoginViaSmsOrPswTopView to its annotated fields and
 * methods, and later undoes that binding. The constructor finds each required view in source,
 * casts it and stores it on the target. For the two tab layouts it also installs a debouncing
 * click listener that forwards to the target's click method. unbind nulls those fields and
 * listeners, and it may run only once.
 */
package lorriren.ui.feature.auth.view.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class LoginViaSmsOrPswTopView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect redirectInfo;
    /**
     * unbind clears this, and a null here marks the binding as already released.
     */
    private LoginViaSmsOrPswTopView target;
    /**
     * Views that received click listeners, kept so unbind can remove them.
     */
    private View smsLayoutView;
    private View pswLayoutView;

    public LoginViaSmsOrPswTopView_ViewBinding(LoginViaSmsOrPswTopView target, View source) {
        this.target = target;
        View view;
        // findRequiredView fails with this description if the id is absent from source. The same
        // view serves as both the smsLayout field and the click source.
        view = Utils.findRequiredView(source, R.id.sms_login_layout, "field 'smsLayout' and method 'onClickSmsLogin'");
        target.smsLayout = Utils.castView(view, R.id.sms_login_layout, "field 'smsLayout'", ViewGroup.class);
        smsLayoutView = view;
        // Rapid repeated taps are filtered before reaching onClickSmsLogin.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 11003, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 11003, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                target.onClickSmsLogin(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.psw_login_layout, "field 'pswLayout' and method 'onClickPswLogin'");
        target.pswLayout = Utils.castView(view, R.id.psw_login_layout, "field 'pswLayout'", ViewGroup.class);
        pswLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 11004, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 11004, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                target.onClickPswLogin(v);
            }
        });
        // The two labels are looked up and cast to Checkable in one step, and they need no
        // listener.
        target.tvSmsLogin = Utils.findRequiredViewAsType(source, R.id.tv_sms_login, "field 'tvSmsLogin'", Checkable.class);
        target.tvPswLogin = Utils.findRequiredViewAsType(source, R.id.tv_psw_login, "field 'tvPswLogin'", Checkable.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, redirectInfo, false, 11002, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectInfo, false, 11002, new Class[0], Void.TYPE);
            return;
        }
        LoginViaSmsOrPswTopView target = this.target;
        if (target == null) {
            // A second unbind fails here instead of working on fields that are already cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.smsLayout = null;
        target.pswLayout = null;
        target.tvSmsLogin = null;
        target.tvPswLogin = null;
        // Removing the listeners means the views no longer hold this binding or its target.
        smsLayoutView.setOnClickListener(null);
        smsLayoutView = null;
        pswLayoutView.setOnClickListener(null);
        pswLayoutView = null;
    }
}
