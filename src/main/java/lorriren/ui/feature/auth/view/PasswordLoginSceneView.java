/*
 * Drives the password step of a login flow for a phone number that AuthHelper already holds. It
 * shows the number, enables the login button once the password reaches eight characters, and sends
 * the password through AuthHelper.loginWithPassword. Server errors with codes 20102, 20112 and
 * 20121 share two flags, tryAgainShown and retryRequested, that step from a retry dialog to an
 * alternative-login dialog and finally to sending an SMS code and pushing LoginRedirectScene. The
 * forgot-password, SMS-login and last-used-login buttons branch off to other scenes or AuthHelper
 * calls. Views are bound in onFinishInflate, while authHelper, the phone fields and all listeners
 * are set up in onAttachedToWindow, so no handler may run before attach.
 */
package lorriren.ui.feature.auth.view;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.SimpleSubscriber2;
import lorriren.ActivityHelper;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.Analytics2;
import lorriren.ShareBucket;
import lorriren.ToastHelper;
import lorriren.ui.data.ValidateResult;
import lorriren.ui.stage.Validation;
import lorriren.ErrorMessages;
import lorriren.AuthApi;
import lorriren.AuthHelper;
import lorriren.DialogHelper;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import lorriren.model.api.response.NResponse;
import lorriren.model.data.LoginResult;
import lorriren.model.error.EPServerError;
import app.util3.AppUtils;
import lorriren.ui.feature.auth.scene.LoginRedirectScene;
import lorriren.ui.feature.auth.scene.ResetPasswordScene;

public class PasswordLoginSceneView extends AbsActionSceneView {
    /**
     * Passed to every PatchProxy check in this class, together with a per-method index.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The BindView fields are filled when onFinishInflate calls ButterKnife.bind, through
     * PasswordLoginSceneView_ViewBinding. They stay null until then and are nulled again on
     * unbind.
     */
    @BindView(R.id.mobile_label)
    TextView mobileLabel;

    @BindView(R.id.password_edit)
    public EditText etPassword;

    @BindView(R.id.back_btn)
    public ImageView ivBack;

    @BindView(R.id.forgot_password_btn)
    public TextView tvForgetPassword;

    /**
     * This is declared only as a View, so its enabled look comes from the background alpha set in
     * updateLoginButtonState.
     */
    @BindView(R.id.login_btn)
    public View tvLogin;

    @BindView(R.id.content)
    public ScrollView scrollView;

    @BindView(R.id.password_label)
    TextView passwordLabel;

    /**
     * Holds the last-login suggestion. updateLastLoginHint hides it when the stored type is
     * neither 1 nor 3.
     */
    @BindView(R.id.bottom_label)
    View bottomLabel;

    @BindView(R.id.sms_login_btn)
    View smsLoginBtn;

    @BindView(R.id.last_login_btn)
    TextView lastLoginBtn;

    @BindView(R.id.des_label)
    TextView desLabel;

    /**
     * Created on each attach. The click and error handlers read the phone, region code and last
     * login type through it, so they depend on onAttachedToWindow having run.
     */
    AuthHelper authHelper;
    /**
     * Read once at attach. The SMS requests, the verification scene and LoginRedirectScene use
     * these cached values, while onRecoverPasswordClick and the analytics call read AuthHelper
     * again.
     */
    private String regionCode;
    private String phoneNumber;
    /**
     * These flags serve error codes 20102, 20112 and 20121, and both start false. The first such
     * error sets tryAgainShown, the second sets retryRequested, and the shown code never clears
     * either one once both are set, so the third and later errors go straight to the SMS branch.
     */
    private boolean tryAgainShown;
    private boolean retryRequested;
    /**
     * Kept in a field so that onDetachedFromWindow removes the same instance it registered; a new
     * method reference there would not match. Each global layout of the activity content scrolls
     * the form to its bottom.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener scrollToBottomListener = this::scrollToBottom;
    /**
     * The activity content view the layout listener is registered on. It is non-null only between
     * attach and detach.
     */
    private ViewGroup layoutRoot;

    public PasswordLoginSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        // When PatchProxy reports a dispatch for this method, it forwards the call and the body is
        // skipped. Most methods below open with the same check under their own index.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10644, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10644,
                    new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // Runs after super so the children exist when the BindView fields are looked up.
        ButterKnife.bind(this);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10645, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10645,
                    new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        authHelper = new AuthHelper(getContext());
        // Phone and region code are cached here. mobile joins them with no separator; for example,
        // regionCode 44 and phoneNumber 7000 give 447000.
        phoneNumber = authHelper.getPhoneNumber();
        regionCode = authHelper.getRegionCode();
        String mobile = regionCode + phoneNumber;
        mobileLabel.setText(mobile);
        ivBack.setOnClickListener(this::onBackButtonClick);
        // The forgot-password and login handlers capture this mobile string, so later changes to
        // the cached fields do not reach them.
        tvForgetPassword.setOnClickListener(v -> onForgotPasswordClick(mobile, v));
        tvLogin.setOnClickListener(v -> onNextClick(mobile, v));
        // Requires ActivityHelper to resolve the context to an Activity. The layout listener goes
        // on the activity's content view, not on this view.
        ViewGroup contentView = (ViewGroup) ActivityHelper.getActivity(getContext()).findViewById(android.R.id.content);
        layoutRoot = contentView;
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(scrollToBottomListener);
        // Every edit resets the password label to its normal hint and recomputes the button state,
        // so a red error label from a failed login clears as soon as the user types.
        etPassword.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 10675,
                        new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false,
                            10675, new Class[]{Editable.class}, Void.TYPE);
                } else {
                    updatePasswordHint(false);
                    updateLoginButtonState();
                }
            }
        });
        // This must come after the setOnClickListener call above, because setting a click listener
        // makes a view clickable again. This call then dims and disables the button when the
        // password is empty or short.
        updateLoginButtonState();
        // Focus and keyboard wait 300 ms after attach.
        etPassword.postDelayed(this::focusPasswordInput, 300);
        lastLoginBtn.setOnClickListener(this::onLastLoginClick);
        smsLoginBtn.setOnClickListener(this::onSmsLoginClick);
        // Shows or hides the last-login suggestion from the stored type before any click can
        // happen.
        updateLastLoginHint(authHelper.getLastLoginType());
    }

    @Override
    public void onDetachedFromWindow() {
        // The null check makes a detach without a prior attach, or a second detach, do nothing.
        // The listener is removed before super runs.
        if (layoutRoot != null) {
            layoutRoot.getViewTreeObserver().removeOnGlobalLayoutListener(scrollToBottomListener);
            layoutRoot = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Logs the click and pops the navigator. onBackPressed logs the same event for the system back
     * key.
     */
    final void onBackButtonClick(View v) {
        Analytics2.logEvent("clickBackButton");
        ActivityHelper.getNavigator(getContext()).back();
    }

    /**
     * Follows the same path as a confirmed recovery dialog: hide the keyboard, then request a
     * verification code for the captured mobile.
     */
    final void onForgotPasswordClick(String mobile, View v) {
        Analytics2.logEvent("clickForgotPasswordButton");
        dismissKeyboard();
        sendVerificationCode(mobile);
    }

    /**
     * Logs only the password length, never its text, then shows loading and submits the password.
     * Success goes to saveAccount, and failure goes to onNextError with the ShareBucket fetched
     * here and the captured mobile.
     */
    final void onNextClick(String mobile, View v) {
        dismissKeyboard();
        Analytics2.logEvent("clickNextButton", etPassword.getText().length());
        showLoading();
        ShareBucket shareBucket =
                (ShareBucket) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SHARE_BUCKET);
        addSubscription(authHelper.loginWithPassword(etPassword.getText().toString()).subscribe(this::saveAccount, e -> onNextError(shareBucket, mobile, e)));
    }

    /**
     * Hides loading and hands the result to AuthHelper.saveLoginResult. No navigation happens in
     * this method.
     */
    final void saveAccount(LoginResult loginResult) {
        hideLoading();
        authHelper.saveLoginResult(loginResult);
    }

    /**
     * Always hides loading first. Errors that are not EPServerError, and server errors with any
     * code not listed below, show the ErrorMessages text in a dialog. Code 20101 shows the
     * login-error dialog, whose result opens ResetPasswordScene. The other three codes turn the
     * password label red and differ only in the second-step dialog.
     */
    final void onNextError(ShareBucket shareBucket, String mobile, Throwable error) {
        hideLoading();
        if (!(error instanceof EPServerError)) {
            DialogHelper.showMessage(getContext(),
                    ErrorMessages.getMessage(getContext(), error))
                    .subscribe(new SimpleSubscriber2<>());
        } else {
            EPServerError serverError = (EPServerError) error;
            // Repeated failures escalate: retry prompt, then an alternative dialog, then SMS login.
            if (serverError.getCode() == 20101) {
                DialogHelper.showLoginErrorDialog(getContext()).subscribe(this::onRecoverPasswordClick);

            } else if (serverError.getCode() == 20102) {
                updatePasswordHint(true);
                Analytics2.logEvent("nextButtonBlocked");
                // First blocked error: the retry dialog shows, and dismissing it refocuses the
                // field. Second: tryAgainShown is true and retryRequested is false, so the
                // recovery dialog shows. Third and later: both flags are true, so an SMS code is
                // sent.
                if (!tryAgainShown) {
                    DialogHelper.showTryAgainDialog(getContext())
                            .subscribe(this::onDismissClick);
                    Analytics2.logEvent("clickTryAgainButton");
                    tryAgainShown = true;
                    retryRequested = false;
                } else if (!retryRequested) {
                    DialogHelper.showRecoverPasswordDialog(getContext())
                            .subscribe(confirmed -> onRecoverPasswordConfirmed(shareBucket, mobile, confirmed));
                    retryRequested = true;
                } else {
                    // Loading stays visible until the SMS request reports. Success pushes
                    // LoginRedirectScene; failure only hides loading and shows no message.
                    showLoading();
                    addSubscription(AuthApi.sendSmsCode(getContext(),
                            regionCode + phoneNumber).subscribe(new Subscriber<NResponse>() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onNext(NResponse response) {
                                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 10669,
                                            new Class[]{NResponse.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 10669,
                                                new Class[]{NResponse.class}, Void.TYPE);
                                        return;
                                    }
                                    hideLoading();
                                    ActivityHelper.getNavigator(getContext()).push(new LoginRedirectScene(phoneNumber, regionCode, false, false, -1));
                                }

                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 10670,
                                            new Class[]{Throwable.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 10670,
                                                new Class[]{Throwable.class}, Void.TYPE);
                                        return;
                                    }
                                    hideLoading();
                                }
                            }));
                }
            } else if (serverError.getCode() == 20112) {
                // Same steps as code 20102, but the second step offers the loginWithWechat dialog,
                // and retryRequested is set before that dialog is shown.
                updatePasswordHint(true);
                Analytics2.logEvent("nextButtonBlocked");
                if (!tryAgainShown) {
                    DialogHelper.showTryAgainDialog(getContext())
                            .subscribe(this::onFocusRequestedAgain);
                    Analytics2.logEvent("clickTryAgainButton");
                    tryAgainShown = true;
                    retryRequested = false;
                } else if (!retryRequested) {
                    retryRequested = true;
                    DialogHelper.showWechatLoginDialog(getContext())
                            .subscribe(confirmed -> onWechatLoginConfirmed(shareBucket, confirmed));
                } else {
                    showLoading();
                    addSubscription(AuthApi.sendSmsCode(getContext(),
                            regionCode + phoneNumber).subscribe(new Subscriber<NResponse>() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onNext(NResponse response) {
                                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 10671,
                                            new Class[]{NResponse.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 10671,
                                                new Class[]{NResponse.class}, Void.TYPE);
                                        return;
                                    }
                                    hideLoading();
                                    ActivityHelper.getNavigator(getContext()).push(new LoginRedirectScene(phoneNumber, regionCode, false, false, -1));
                                }

                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 10672,
                                            new Class[]{Throwable.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 10672,
                                                new Class[]{Throwable.class}, Void.TYPE);
                                        return;
                                    }
                                    hideLoading();
                                }
                            }));
                }
            } else if (serverError.getCode() == 20121) {
                // Same steps as code 20112, but the second step offers the loginWithQq dialog
                // instead.
                updatePasswordHint(true);
                Analytics2.logEvent("nextButtonBlocked");
                if (!tryAgainShown) {
                    DialogHelper.showTryAgainDialog(getContext())
                            .subscribe(this::onFocusRequested);
                    Analytics2.logEvent("clickTryAgainButton");
                    tryAgainShown = true;
                    retryRequested = false;
                } else if (!retryRequested) {
                    retryRequested = true;
                    DialogHelper.showQqLoginDialog(getContext())
                            .subscribe(confirmed -> onQqLoginConfirmed(shareBucket, confirmed));
                } else {
                    showLoading();
                    addSubscription(AuthApi.sendSmsCode(getContext(),
                            regionCode + phoneNumber).subscribe(new Subscriber<NResponse>() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onNext(NResponse response) {
                                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 10673,
                                            new Class[]{NResponse.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 10673,
                                                new Class[]{NResponse.class}, Void.TYPE);
                                        return;
                                    }
                                    hideLoading();
                                    ActivityHelper.getNavigator(getContext()).push(new LoginRedirectScene(phoneNumber, regionCode, false, false, -1));
                                }

                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 10674,
                                            new Class[]{Throwable.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 10674,
                                                new Class[]{Throwable.class}, Void.TYPE);
                                        return;
                                    }
                                    hideLoading();
                                }
                            }));
                }
            } else {
                // Server codes not listed above fall back to the generic mapped message.
                DialogHelper.showMessage(getContext(), ErrorMessages.getMessage(getContext(), error))
                        .subscribe(new SimpleSubscriber2<>());
            }
        }
    }

    /**
     * Reads region code and phone fresh from AuthHelper rather than from the cached fields.
     */
    final void onRecoverPasswordClick(Void r) {
        ActivityHelper.getNavigator(getContext()).push(
                new ResetPasswordScene(authHelper.getRegionCode(), authHelper.getPhoneNumber()));
    }

    /**
     * The Void dialog result carries no data; the dismissal only refocuses the password field.
     */
    final void onDismissClick(Void r) {
        focusPasswordInput();
    }

    /**
     * On confirm, logs region and phone joined by a dash, stores the region code in ShareBucket
     * under share.region_code, and requests a verification code for mobile. On decline, refocuses
     * the password field.
     */
    final void onRecoverPasswordConfirmed(ShareBucket shareBucket, String mobile, Boolean confirmed) {
        if (confirmed) {
            Analytics2.logEvent("clickRecoverPasswordButton",
                    authHelper.getRegionCode() + "-" + authHelper.getPhoneNumber());
            shareBucket.put("share.region_code", authHelper.getRegionCode());
            sendVerificationCode(mobile);
        } else {
            focusPasswordInput();
        }
    }

    final void onFocusRequestedAgain(Void r) {
        focusPasswordInput();
    }

    /**
     * On confirm, checks AppUtils.isWeChatInstalled first; if it is not installed, only an alert
     * shows and no login starts. Otherwise the region code goes into ShareBucket under
     * share.region_code before loginWithWechat is called.
     */
    final void onWechatLoginConfirmed(ShareBucket shareBucket, Boolean confirmed) {
        if (confirmed) {
            Analytics2.logEvent("clickSocialLoginButton", "wechat");
            if (!AppUtils.isWeChatInstalled(getContext())) {
                ToastHelper.showAlert(getContext(),
                        R.string.auth_alert_didNotAddWechat_title)
                        .subscribe(new SimpleSubscriber2<>());
            } else {
                shareBucket.put("share.region_code", authHelper.getRegionCode());
                authHelper.loginWithWechat();
            }
        } else {
            focusPasswordInput();
        }
    }

    /**
     * Like onFocusRequestedAgain, this only refocuses the field after the retry dialog.
     */
    final void onFocusRequested(Void r) {
        focusPasswordInput();
    }

    /**
     * Mirrors onWechatLoginConfirmed, using AppUtils.isQqInstalled, its own alert text and
     * loginWithQq.
     */
    final void onQqLoginConfirmed(ShareBucket shareBucket, Boolean confirmed) {
        if (confirmed) {
            Analytics2.logEvent("clickSocialLoginButton", "QQ");
            if (!AppUtils.isQqInstalled(getContext())) {
                ToastHelper.showAlert(getContext(),
                        R.string.auth_toast_qqIsNotInstalled)
                        .subscribe(new SimpleSubscriber2<>());
            } else {
                shareBucket.put("share.region_code", authHelper.getRegionCode());
                authHelper.loginWithQq();
            }
        } else {
            focusPasswordInput();
        }
    }

    /**
     * Runs on every global layout of the activity content while the view is attached.
     */
    final void scrollToBottom() {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    /**
     * Focus is requested before toggling the soft input so that the keyboard targets the password
     * field. getSystemService may return null, hence the check.
     */
    final void showKeyboard() {
        etPassword.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, 0);
        }
    }

    /**
     * Reads the stored type at click time. Type 1 starts loginWithWechat and type 3 starts
     * loginWithQq, each after an install check; any other type does nothing. Unlike the dialog
     * handlers, this path writes nothing to ShareBucket.
     */
    final void onLastLoginClick(View v) {
        int loginType = authHelper.getLastLoginType();
        if (loginType == 1) {
            Analytics2.logEvent("clickLastLoginButton", "wechat");
            if (!AppUtils.isWeChatInstalled(getContext())) {
                ToastHelper.showAlert(getContext(),
                        R.string.auth_alert_didNotAddWechat_title)
                        .subscribe(new SimpleSubscriber2<>());
            } else {
                authHelper.loginWithWechat();
            }
        } else if (loginType == 3) {
            Analytics2.logEvent("clickLastLoginButton", "qq");
            if (!AppUtils.isQqInstalled(getContext())) {
                ToastHelper.showAlert(getContext(),
                        R.string.auth_toast_qqIsNotInstalled)
                        .subscribe(new SimpleSubscriber2<>());
            } else {
                authHelper.loginWithQq();
            }
        }
    }

    /**
     * Sends an SMS code to the cached region code plus phone number. Success hides loading and
     * pushes LoginRedirectScene; failure hides loading and shows no message.
     */
    final void onSmsLoginClick(View v) {
        Analytics2.logEvent("clickSmsLogin");
        dismissKeyboard();
        showLoading();
        addSubscription(AuthApi.sendSmsCode(getContext(),
                regionCode + phoneNumber).subscribe(new Subscriber<NResponse>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onNext(NResponse response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 10676,
                                new Class[]{NResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 10676,
                                    new Class[]{NResponse.class}, Void.TYPE);
                            return;
                        }
                        hideLoading();
                        ActivityHelper.getNavigator(getContext()).push(new LoginRedirectScene(phoneNumber, regionCode, false, false, -1));
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 10677,
                                new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 10677,
                                    new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        hideLoading();
                    }
                }));
    }

    /**
     * Logs the same event as the on-screen back button, then returns the superclass result for
     * whether the back press was handled.
     */
    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10646, new Class[0],
                Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10646,
                    new Class[0], Boolean.TYPE)).booleanValue();
        }
        Analytics2.logEvent("clickBackButton");
        return super.onBackPressed();
    }

    /**
     * true shows the try-again text in primary_red; false restores the input-requirement text in
     * font_grey. For the PatchProxy call, the boolean is boxed as Byte 1 or 0.
     */
    private void updatePasswordHint(boolean isError) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10647,
                new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    false, 10647, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (isError) {
            passwordLabel.setText(R.string.auth_alert_tryLogInAgain_title);
            passwordLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_red));
        } else {
            passwordLabel.setText(R.string.auth_password_input_requirement);
            passwordLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.font_grey));
        }
    }

    /**
     * Types 1 and 3 fill the footer and the button from format strings, using the matching
     * sharing-type name. Any other value, such as 0 or a negative, hides the whole bottom label.
     */
    private void updateLastLoginHint(int type) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, false, 10648,
                new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect,
                    false, 10648, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        bottomLabel.setVisibility(View.VISIBLE);
        if (type == 1) {
            desLabel.setText(getResources().getString(R.string.auth_last_login_method_suggestion_footer,
                    getResources().getString(R.string.sharing_type_wechat)));
            lastLoginBtn.setText(getResources().getString(R.string.auth_login_method,
                    getResources().getString(R.string.sharing_type_wechat)));
        } else if (type == 3) {
            desLabel.setText(getResources().getString(R.string.auth_last_login_method_suggestion_footer,
                    getResources().getString(R.string.sharing_type_qq)));
            lastLoginBtn.setText(getResources().getString(R.string.auth_login_method,
                    getResources().getString(R.string.sharing_type_qq)));
        } else {
            bottomLabel.setVisibility(View.GONE);
        }
    }

    /**
     * The threshold is eight characters. A 7-character password gives background alpha 128 and an
     * unclickable button; 8 or more give alpha 255 and a clickable one. This PatchProxy check uses
     * else-if instead of an early return.
     */
    private void updateLoginButtonState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10649, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10649,
                    new Class[0], Void.TYPE);
        } else if (etPassword.getText().length() < 8) {
            tvLogin.getBackground().setAlpha(128);
            tvLogin.setClickable(false);
        } else {
            tvLogin.getBackground().setAlpha(255);
            tvLogin.setClickable(true);
        }
    }

    /**
     * Validates only phoneNumber, not the combined mobile string. An invalid number shows the
     * validator's errMsg and sends no request.
     */
    private void sendVerificationCode(String mobile) {
        if (PatchProxy.isSupport(new Object[]{mobile}, this, changeQuickRedirect, false, 10650,
                new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mobile}, this, changeQuickRedirect, false, 10650,
                    new Class[]{String.class}, Void.TYPE);
            return;
        }
        ValidateResult r = Validation.validateMobile(phoneNumber);
        if (!r.ok) {
            DialogHelper.showMessage(getContext(), r.errMsg)
                    .subscribe(new SimpleSubscriber2<>());
        } else {
            showLoading();
            // The request runs on the io scheduler and its results arrive on the main thread, so
            // the callbacks can touch views. Completion opens the verification scene with the
            // cached region code and number. An error hides loading and shows the mapped message.
            addSubscription(authHelper.requestVerificationCode(mobile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleSubscriber2<Object>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onCompleted() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10679,
                                    new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10679,
                                        new Class[0], Void.TYPE);
                                return;
                            }
                            authHelper.openVerificationScene(regionCode, phoneNumber);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 10678,
                                    new Class[]{Throwable.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 10678,
                                        new Class[]{Throwable.class}, Void.TYPE);
                                return;
                            }
                            hideLoading();
                            DialogHelper
                                    .showMessage(getContext(),
                                            ErrorMessages.getMessage(getContext(), e))
                                    .subscribe(new SimpleSubscriber2<>());
                        }
                    }));
        }
    }

    private void focusPasswordInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10651, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10651,
                    new Class[0], Void.TYPE);
            return;
        }
        // Makes the field focusable, focuses it and places the cursor after the last character;
        // for example, with 5 characters typed the selection becomes 5.
        etPassword.setFocusable(true);
        etPassword.requestFocus();
        etPassword.setSelection(etPassword.getText().length());
        // The keyboard is shown 100 ms later, and only when the superclass has a handler.
        // Otherwise focus moves without opening a keyboard.
        if (handler != null) {
            handler.postDelayed(this::showKeyboard, 100);
        }
    }

    /**
     * Delegates to the superclass hideKeyBoard.
     */
    final void dismissKeyboard() {
        hideKeyBoard();
    }
}
