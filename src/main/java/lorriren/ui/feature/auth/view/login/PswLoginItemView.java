/*
 * Handles password login on top of AbsLoginPageView, reading the phone number, country code,
 * preferences and login-button subject from it. Both edits to the password field and the base
 * page's enable events produce the result of isLoginEnabled, which also requires at least eight
 * password characters. onSceneChanged sends the phone and password to AuthApi.loginByPassword and
 * runs the caller's callbacks. On success it records the login method and passes the result on; on
 * failure it toasts the error and, for two server codes, refocuses the password field. The
 * forgotten-password link copies a valid phone number into preferences before pushing the reset
 * scene.
 */
package lorriren.ui.feature.auth.view.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.SceneRouter;
import lorriren.Analytics2;
import lorriren.AuthApi;
import lorriren.ErrorMessages;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.R;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import rx.functions.Action0;
import lorriren.common.util.ToastUtils;
import lorriren.model.data.LoginResult;
import lorriren.model.error.EPServerError;
import lorriren.ui.feature.auth.event.ForgetPasswordEvent;

public class PswLoginItemView extends AbsLoginPageView {
    public static ChangeQuickRedirect redirectInfo;
    @BindView(R.id.edit_psw) EditText editPsw;
    @BindView(R.id.tv_forget_psw) TextView tvForgetPsw;

    public PswLoginItemView(Context context) {
        this(context, null);
    }


    public PswLoginItemView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor, which every other
        // constructor reaches.
        this(context, attrs, -1);
    }

    public PswLoginItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registers the shared PhoneSyncEvents instance with the base page.
        setPhoneNumberSyncEvent(PhoneSyncEvents.INSTANCE);
    }

    @Override
    public CompositeDisposable createSubscriptions() {
        if (PatchProxy.isSupport(new Object[0], this, redirectInfo, false, 11006, new Class[0], CompositeDisposable.class)) {
            return (CompositeDisposable) PatchProxy.accessDispatch(new Object[0], this, redirectInfo, false, 11006, new Class[0], CompositeDisposable.class);
        }
        // Builds on the base page's disposables, so whatever the base registered stays in the
        // returned set.
        CompositeDisposable subscription = new CompositeDisposable(super.createSubscriptions());
        this.editPsw.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (PatchProxy.isSupport(new Object[]{editable}, this, patchRedirect, false, 11020, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{editable}, this, patchRedirect, false, 11020, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                // Each finished edit pushes the full enable check, base rules plus password
                // length, to loginBtnEnableSubject.
                loginBtnEnableSubject.onNext(isLoginEnabled());
            }
        });
        return subscription;
    }

    private String getPsw() {
        if (PatchProxy.isSupport(new Object[0], this, redirectInfo, false, 11007, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, redirectInfo, false, 11007, new Class[0], String.class);
        }
        return editPsw.getText().toString();
    }

    @Override
    public void onSceneChanged(final Action0 successCallback, final Action0 errorCallback) {
        if (PatchProxy.isSupport(new Object[]{successCallback, errorCallback}, this, redirectInfo, false, 11008, new Class[]{Action0.class, Action0.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{successCallback, errorCallback}, this, redirectInfo, false, 11008, new Class[]{Action0.class, Action0.class}, Void.TYPE);
            return;
        }
        Analytics2.trackLoginEvent("clickLoginButton", "Password");
        // The country code and local number are joined with no separator to form the login id.
        String phoneCode = getCountryCode() + getPhoneNumber();
        // doOnNext runs successCallback before observeOn, on whatever thread loginByPassword
        // emits. errorCallback and both subscribe handlers run on the main thread after the
        // switch. The caller's callbacks run before onLoginSuccess or onLoginError.
        AuthApi.loginByPassword(phoneCode, getPsw()).doOnNext(result -> runAction(successCallback)).observeOn(AndroidSchedulers.mainThread()).doOnError(error -> runCallback(errorCallback)).subscribe(this::onLoginSuccess, this::onLoginError);
    }

    /**
     * These invokers tolerate null, so callers may pass no callback.
     */
    static final void runAction(Action0 action) {
        if (action != null) {
            action.call();
        }
    }

    static final void runCallback(Action0 callback) {
        if (callback != null) {
            callback.call();
        }
    }

    final void onLoginSuccess(LoginResult result) {
        // Both analytics hints are written before onLoginResult takes over.
        preferences.putString("temp.analytic_login_method", "phonenumber");
        preferences.putString("temp.analytic_login_user_type", "oldUser");
        onLoginResult(result);
    }

    final void onLoginError(Throwable throwable) {
        // Any error other than EPServerError just shows the message from ErrorMessages.
        if (!(throwable instanceof EPServerError)) {
            ToastUtils.show(getContext(), ErrorMessages.getMessage(getContext(), throwable));
            return;
        }

        EPServerError errResult = (EPServerError) throwable;

        // For these two codes the same message is shown, two analytics events are recorded and the
        // password field is refocused. Every other server code only shows the message.
        if (errResult.getErrorCode() == 20102 || errResult.getErrorCode() == 20101) {
            Analytics2.trackEvent("nextButtonBlocked");
            ToastUtils.show(getContext(), ErrorMessages.getMessage(getContext(), throwable));
            focusPasswordField();
            Analytics2.trackEvent("clickTryAgainButton");
        } else {
            ToastUtils.show(getContext(), ErrorMessages.getMessage(getContext(), throwable));
        }
    }

    @Override
    public void focusPhoneInput() {
        if (PatchProxy.isSupport(new Object[0], this, redirectInfo, false, 11009, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectInfo, false, 11009, new Class[0], Void.TYPE);
            return;
        }
        super.focusPhoneInput();
        applyBottomPadding(editPsw);
    }

    private void focusPasswordField() {
        if (PatchProxy.isSupport(new Object[0], this, redirectInfo, false, 11010, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectInfo, false, 11010, new Class[0], Void.TYPE);
        } else {
            editPsw.setFocusable(true);
            editPsw.requestFocus();
            // Places the cursor after the last character, so typing continues the existing
            // password.
            editPsw.setSelection(getPsw().length());
            // The keyboard is requested 100 ms later through the view's message queue, after the
            // focus request. clearPasswordField only calls showKeyboard and leaves the text in
            // place.
            postDelayed(this::clearPasswordField, 100L);
        }
    }

    final void clearPasswordField() {
        showKeyboard(editPsw);
    }

    // ////////////////////////////////////////////////////////////////////////////////
    // 事件
    // ////////////////////////////////////////////////////////////////////////////////

    @Override
    public Observable<Boolean> getLoginBtnEnableEvent() {
        if (PatchProxy.isSupport(new Object[0], this, redirectInfo, false, 11011, new Class[0], Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, redirectInfo, false, 11011, new Class[0], Observable.class);
        }
        // Each value from the base stream is replaced by this class's own check, so base events
        // also apply the password-length rule.
        return super.getLoginBtnEnableEvent().map(this::toEnabledState);
    }

    /**
     * The incoming value is ignored, and the result comes from the fields' current contents.
     */
    final Boolean toEnabledState(Boolean b) throws Exception {
        return isLoginEnabled();
    }

    @Override
    public boolean isLoginEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, redirectInfo, false, 11012, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, redirectInfo, false, 11012, new Class[0], Boolean.TYPE);
        }
        boolean enabled = super.isLoginEnabled();
        if (!enabled) {
            return false;
        }
        // Eight characters is the minimum: "abcd1234" enables the button and "abc1234" does not.
        // Length counts UTF-16 chars, as String.length does.
        return getPsw().length() >= 8;
    }

    // ////////////////////////////////////////////////////////////////////////////////
    // UI 事件
    // ////////////////////////////////////////////////////////////////////////////////

    @OnClick(R.id.tv_forget_psw)
    public void onClickForgetPsw(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirectInfo, false, 11013, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirectInfo, false, 11013, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The phone number and region code are shared only when the phone is valid, but the
        // forgot-password scene opens either way.
        if (isPhoneValid()) {
            preferences.putString("share.phone.number", getPhoneNumber());
            preferences.putValue("share.region_code", getCountryCode());

        }
        Analytics2.trackLoginEvent("clickForgetPasswordButton");
        SceneRouter.of(getContext()).push(new ForgetPasswordEvent(true));
    }

}
