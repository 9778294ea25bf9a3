/*
 * Shows the last account used and lets the user log in with it again. On attach an
 * AccountPresenter supplies the last user and login method; the method chooses whether the WeChat,
 * QQ, or mobile-and-password controls are visible, and every click handler receives that same
 * User. The password path validates input, shows progress and subscribes to
 * accountPresenter.login, passing a result to onLoginSuccess or an error to a dialog.
 * Forgot-password sends a verification code before opening password reset. A text watcher ties the
 * login button's look and clickability to the password length, and a layout listener scrolls the
 * form above the keyboard.
 */
package lorriren.ui.feature.auth.view;

import android.content.Context;
import android.graphics.Rect;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountPresenter;
import lorriren.ActivityHelper;
import lorriren.Analytics2;
import lorriren.AvatarLoader;
import lorriren.SimpleSubscriber2;
import lorriren.ConfirmResult;
import lorriren.DialogHelper;
import lorriren.ErrorMessages;
import lorriren.R;
import lorriren.SimpleSubscriber2;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import lorriren.model.data.LoginResult;
import lorriren.model.data.User;
import lorriren.common.util.Logger2;
import lorriren.ui.stage.Validation;
import lorriren.ui.widget.DivisionInputView;

public final class LastAccountSceneView extends AbsActionSceneView {
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.login_btn)
    View loginBtn;

    @BindView(R.id.weixin_btn)
    View weixinLoginBtn;

    @BindView(R.id.qq_btn)
    View qqLoginBtn;

    @BindView(R.id.user_text)
    TextView userText;

    @BindView(R.id.password_edit)
    EditText passwordEdit;

    @BindView(R.id.password_label)
    TextView passwordLabel;

    @BindView(R.id.switch_btn)
    View switchAccountBtn;

    @BindView(R.id.forgot_password_btn)
    View forgotPasswordBtn;

    @BindView(R.id.user_avatar)
    ImageView avatarView;

    @BindView(R.id.mobile_login_layout)
    View mobileLoginLayout;

    @BindView(R.id.content)
    ScrollView scrollView;

    /**
     * Created anew on each attach; the click handlers and both network flows use it, so they
     * depend on an attach having happened.
     */
    private AccountPresenter accountPresenter;
    /**
     * Created once in onFinishInflate, unlike accountPresenter.
     */
    private AvatarLoader avatarLoader;
    /**
     * Kept with keyboardListener so onDetachedFromWindow removes exactly the listener added on
     * attach.
     */
    private ViewGroup layoutRootView;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    public LastAccountSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10541, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10541, new Class[0], Void.TYPE);
            return;
        }

        super.onFinishInflate();
        // In the layout preview this returns before ButterKnife.bind, so the fields stay unbound
        // there; onAttachedToWindow also returns early in that case.
        if (isInEditMode()) {
            return;
        }

        avatarLoader = new AvatarLoader(getContext());
        ButterKnife.bind(this);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10542, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10542, new Class[0], Void.TYPE);
            return;
        }

        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }

        accountPresenter = new AccountPresenter(getContext());

        User lastLoginUser = accountPresenter.getLastUser();
        // getLastUser must return a user here, since its fields are read below whichever login
        // method applies.
        avatarLoader.load(lastLoginUser, avatarView, 1);

        int lastLoginMethod = accountPresenter.getLastLoginMethod();
        Logger2.debug("EP_LastAccountView", "lastLoginMethod: " + lastLoginMethod);
        // 1: WeChat, 3: QQ, anything else: mobile and password
        if (lastLoginMethod == 1) {
            userText.setText(lastLoginUser.getName());
            weixinLoginBtn.setVisibility(VISIBLE);
            mobileLoginLayout.setVisibility(GONE);
            qqLoginBtn.setVisibility(GONE);
        } else if (lastLoginMethod == 3) {
            userText.setText(lastLoginUser.getName());
            qqLoginBtn.setVisibility(VISIBLE);
            weixinLoginBtn.setVisibility(GONE);
            mobileLoginLayout.setVisibility(GONE);
        } else {
            // The mobile branch shows the number rather than the name, because this path logs in
            // with user.mobile and a typed password.
            userText.setText(lastLoginUser.mobile);
            mobileLoginLayout.setVisibility(VISIBLE);
            weixinLoginBtn.setVisibility(GONE);
            qqLoginBtn.setVisibility(GONE);
        }

        // Each handler captures the lastLoginUser of this attach.
        loginBtn.setOnClickListener(view -> onLoginClick(lastLoginUser, view));
        weixinLoginBtn.setOnClickListener(view -> onWeixinLoginClick(lastLoginUser, view));
        qqLoginBtn.setOnClickListener(view -> onQqLoginClick(lastLoginUser, view));
        switchAccountBtn.setOnClickListener(this::onSwitchAccountClick);
        forgotPasswordBtn.setOnClickListener(view -> onForgotPasswordClick(lastLoginUser, view));

        passwordEdit.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {

            }

            @Override
            public void onTextChanged(CharSequence s, int a, int b, int c) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (PatchProxy.isSupport(new Object[]{editable}, this, patchRedirect, false, 10555, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{editable}, this, patchRedirect, false, 10555, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                // Every edit re-evaluates the button and resets the label from the red retry text
                // back to the grey requirement text.
                updateLoginButtonState();
                showPasswordHint(false);
            }
        });

        // Runs after setOnClickListener above, which makes loginBtn clickable; this call then
        // applies the length rule, so an empty or short password starts unclickable.
        updateLoginButtonState();

        // This listener is registered on every attach and removed on detach.
        ViewGroup rootView = (ViewGroup) ActivityHelper.getActivity(getContext()).findViewById(android.R.id.content);
        keyboardListener = () -> onKeyboardShown(rootView);
        layoutRootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (layoutRootView != null && keyboardListener != null) {
            layoutRootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
            layoutRootView = null;
            keyboardListener = null;
        }
    }

    /**
     * Checks the trimmed password with checkPassword first; on failure it shows the message,
     * focuses the field once the dialog closes and turns the label red, making no network call. On
     * success it shows progress and subscribes to login with the stored mobile, registering the
     * subscription through addSubscription.
     */
    void onLoginClick(User user, View view) {
        String mobile = user.mobile;
        String password = passwordEdit.getText().toString().trim();
        ConfirmResult confirmResult = accountPresenter.checkPassword(password);
        if (!confirmResult.valid) {
            DialogHelper.showError(getContext(), confirmResult.message)
                    .subscribe(closed -> focusPassword(null));
            showPasswordHint(true);
            return;
        }

        showProgress();
        addSubscription(accountPresenter.login(mobile, password).subscribe(new SimpleSubscriber2() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onNext(Object result) {
                // The emitted item is cast to LoginResult, so login must emit that type.
                onLoginResult((LoginResult) result);
            }

            @Override
            public void onError(Throwable error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, patchRedirect, false, 10553, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, patchRedirect, false, 10553, new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }

                // Progress is hidden here only; on success control goes to
                // accountPresenter.onLoginSuccess.
                LastAccountSceneView.this.hideProgress();

                String errMsg = ErrorMessages.getMessage(LastAccountSceneView.this.getContext(), error);
                DialogHelper.showError(LastAccountSceneView.this.getContext(), errMsg).subscribe(new SimpleSubscriber2());
            }

            public void onLoginResult(LoginResult loginResult) {
                if (PatchProxy.isSupport(new Object[]{loginResult}, this, patchRedirect, false, 10554, new Class[]{LoginResult.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{loginResult}, this, patchRedirect, false, 10554, new Class[]{LoginResult.class}, Void.TYPE);
                    return;
                }

                LastAccountSceneView.this.accountPresenter.onLoginSuccess(loginResult);
            }
        }));
    }

    /**
     * The Void parameter is unused; the dialog's close subscriber passes null.
     */
    void focusPassword(Void v) {
        passwordEdit.requestFocus();
    }

    /**
     * Logs the click, then stops with an alert when WeChat is not installed, so loginWithWechat
     * runs only when it is.
     */
    void onWeixinLoginClick(User user, View view) {
        Analytics2.trackLastAccountLogin("clickNextButton", "wechat", user.id);
        if (!Validation.isWeixinInstalled(getContext())) {
            DialogHelper.alertError(getContext(), R.string.auth_alert_didNotAddWechat_title)
                    .subscribe(new SimpleSubscriber2());
            return;
        }
        accountPresenter.loginWithWechat();
    }

    void onQqLoginClick(User user, View view) {
        Analytics2.trackLastAccountLogin("clickNextButton", "qq", user.id);
        accountPresenter.loginWithQq();
    }

    void onSwitchAccountClick(View view) {
        Analytics2.trackLastAccount("clickSwitchAccountButton");
        accountPresenter.switchAccount();
    }

    /**
     * Uses the stored user's country code and mobile, not anything typed on screen.
     */
    void onForgotPasswordClick(User user, View view) {
        requestPasswordReset(user.countryCode, user.mobile);
    }

    /**
     * Same keyboard test as the bind-mobile screen: the gap below the visible frame must exceed
     * 15% of the root height. Example: root 2000 px and visible bottom 1300 px give 700 > 300. It
     * then scrolls to the scroll child's height minus the height of the scroll view's parent, e.g.
     * 1500 − 1000 = 500, plus 6 dp converted by DivisionInputView.dpToPx.
     */
    void onKeyboardShown(ViewGroup rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        int screenHeight = contentView.getRootView().getHeight();
        int keyboardHeight = screenHeight - r.bottom;

        if (keyboardHeight > screenHeight * 0.15) {
            int contentBottom = scrollView.getChildAt(0).getMeasuredHeight() - ((ViewGroup) scrollView.getParent()).getMeasuredHeight();
            scrollView.smoothScrollTo(0, contentBottom + DivisionInputView.dpToPx(getContext(), 6.0F));
        }
    }

    /**
     * Fewer than 8 characters dims the button background to alpha 0x80, about half of 0xFF, and
     * makes it unclickable; 8 or more restores full alpha and clickability. Example: 7 characters
     * give a dimmed button and 8 an active one. Length is counted on the untrimmed text, while
     * onLoginClick validates the trimmed text.
     */
    private void updateLoginButtonState() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10543, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10543, new Class[0], Void.TYPE);
            return;
        }
        if (passwordEdit.getText().length() < 8) {
            loginBtn.getBackground().setAlpha(0x80);
            loginBtn.setClickable(false);
        } else {
            loginBtn.getBackground().setAlpha(0xFF);
            loginBtn.setClickable(true);
        }
    }

    /**
     * Validates the pair with checkMobile before any request. The code is sent to countryCode and
     * mobile joined with no separator; the request runs on the io scheduler and its callbacks on
     * the main thread, since they touch views.
     */
    private void requestPasswordReset(String countryCode, String mobile) {
        if (PatchProxy.isSupport(new Object[]{countryCode, mobile}, this, patchRedirect, false, 10544, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{countryCode, mobile}, this, patchRedirect, false, 10544, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }

        ConfirmResult confirmResult = accountPresenter.checkMobile(countryCode, mobile);
        if (!confirmResult.valid) {
            DialogHelper.showError(getContext(), confirmResult.message).subscribe(new SimpleSubscriber2());
            return;
        }

        showProgress();
        addSubscription(accountPresenter.sendVerifyCode(countryCode + mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber2<Object>() {
                    public static ChangeQuickRedirect patchRedirect;
                    @Override
                    public void onError(Throwable error) {
                        if (PatchProxy.isSupport(new Object[]{error}, this, patchRedirect, false, 10556, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{error}, this, patchRedirect, false, 10556, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }

                        LastAccountSceneView.this.hideProgress();

                        String errMsg = ErrorMessages.getMessage(LastAccountSceneView.this.getContext(), error);
                        DialogHelper.showError(LastAccountSceneView.this.getContext(), errMsg).subscribe(new SimpleSubscriber2());
                    }

                    @Override
                    public void onCompleted() {
                        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10557, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10557, new Class[0], Void.TYPE);
                            return;
                        }

                        // Only completion opens the reset screen, so it happens once
                        // sendVerifyCode finishes without error; there is no onNext override.
                        LastAccountSceneView.this.accountPresenter.openResetPassword(countryCode, mobile);
                    }
                }));
    }

    /**
     * true paints the label red with the try-again text, as onLoginClick does after a rejected
     * password; false restores the grey requirement text, as every edit does.
     */
    private void showPasswordHint(boolean alert) {
        // The boolean reaches PatchProxy boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{new Byte(alert ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10545, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(alert ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10545, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (alert) {
            passwordLabel.setText(R.string.auth_alert_tryLogInAgain_title);
            passwordLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_red));
        } else {
            passwordLabel.setText(R.string.auth_password_input_requirement);
            passwordLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.font_grey));
        }
    }
}
