/*
 * Connects a LoginBySmsOrPswView to its layout: the constructor finds the tab strip, pager and
 * both buttons by id, stores them in the view's fields, and sends debounced clicks to onClickLogin
 * and onClickInviteCode. unbind undoes this and may be called only once.
 */
package lorriren.ui.feature.auth.view;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.feature.auth.view.login.LoginViaSmsOrPswTopView;

public class LoginBySmsOrPswView_ViewBinding implements Unbinder {
    private LoginBySmsOrPswView target;

    /**
     * Kept apart from the target's fields so unbind can still remove the click listener after
     * those fields are nulled.
     */
    private View viewLogin;

    private View viewInviteCode;

    public LoginBySmsOrPswView_ViewBinding(final LoginBySmsOrPswView target, View source) {
        this.target = target;

        View view;
        target.loginViaSmsOrPswTopView = Utils.findRequiredViewAsType(source, R.id.login_top_tab, "field 'loginViaSmsOrPswTopView'", LoginViaSmsOrPswTopView.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.sms_or_psw_toggle_pager, "field 'pager'", ViewPager.class);
        // Throws if the id is missing; the description names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClickLogin'");
        target.btnLogin = view;
        viewLogin = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a double tap does not start two logins.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLogin(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_invite_code, "field 'btnInviteCode' and method 'onClickInviteCode'");
        target.btnInviteCode = view;
        viewInviteCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickInviteCode(v);
            }
        });
    }

    @Override
    public void unbind() {
        LoginBySmsOrPswView target = this.target;
        // A second unbind throws here because the first one nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.loginViaSmsOrPswTopView = null;
        target.pager = null;
        target.btnLogin = null;
        target.btnInviteCode = null;

        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewInviteCode.setOnClickListener(null);
        viewInviteCode = null;
    }
}
