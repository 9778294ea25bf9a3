/*
 * Drives the SMS verification-code step of login. On attach it loads the phone number and
 * last-login data from a LoginEntry, starts a 60-second resend countdown, wires the buttons and
 * focuses the code input. The countdown is one Runnable that tickCountdown reposts on resendBtn
 * every second until it reaches zero, and sendVerifyCode restarts it while requesting a new SMS.
 * Submitting the code calls AuthApi.createAccount; on success, saveAccountOnLogin decides whether
 * the result is saved and RegisterParams pushed, or the login is completed through the LoginEntry.
 * A global layout listener on the activity content scrolls the form when the keyboard appears, and
 * onDetachedFromWindow removes it along with the pending countdown.
 */
package lorriren.ui.feature.auth.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.SimpleSubscriber2;
import lorriren.ActivityHelper;
import lorriren.Analytics2;
import lorriren.AuthApi;
import lorriren.LoginEntry;
import lorriren.DialogHelper;
import lorriren.SceneRouter;
import lorriren.ToastHelper;
import rx.Subscriber;
import lorriren.common.util.ToastUtils;
import lorriren.model.api.response.NResponse;
import lorriren.model.data.LoginResult;
import lorriren.model.error.EPServerError;
import app.util3.AppUtils;
import lorriren.ui.feature.auth.scene.LoginRedirectScene;
import lorriren.ui.feature.auth.scene.RegisterParams;
import lorriren.ui.widget.DivisionInputView;

import java.util.Locale;

public class SmsLoginSceneView extends AbsActionSceneView {
    @BindView(R.id.mobile) public TextView tvMobile;
    @BindView(R.id.btn) public TextView tvLogin;
    @BindView(R.id.back_btn) public ImageView ivBack;
    @BindView(R.id.content) public ScrollView scrollView;
    @BindView(R.id.resend_btn) public TextView resendBtn;
    @BindView(R.id.division_verify_edit) DivisionInputView verifyEditText;
    @BindView(R.id.verify_label) TextView verifyLabel;
    @BindView(R.id.bottom_label) LinearLayout bottomLabel;
    @BindView(R.id.last_login_btn) TextView lastLoginBtn;
    @BindView(R.id.des_label) TextView desLabel;

    /**
     * Seconds left before resend is allowed. startCountdown and sendVerifyCode set it to 60 and
     * each tick takes one off, so the label first shows 60 and then 59 after the first tick.
     */
    int countdownSeconds = 0;

    private String countryCode;
    private String phoneNumber;

    /**
     * Copied from LoginEntry on attach. In onNextClick it chooses between saving the result and
     * opening registration, or finishing the login directly.
     */
    private boolean saveAccountOnLogin;
    private boolean hasLastLogin;
    /**
     * 1 selects the WeChat shortcut and 3 the QQ one; -1 or any other value leaves the last-login
     * row hidden.
     */
    private int lastLoginType;

    /**
     * Kept as a single instance so that removeCallbacks cancels exactly the Runnable that was
     * posted.
     */
    private Runnable countdownTask;

    /**
     * Held so the layout listener can be removed from the same view tree it was added to.
     */
    private ViewGroup layoutContent;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A new LoginEntry is built from the context on each attach, and this same instance is
        // captured by the login and last-login click handlers.
        LoginEntry loginEntry = new LoginEntry(getContext());
        String mobile = loginEntry.countryCode + loginEntry.phoneNumber;
        tvMobile.setText(mobile);
        saveAccountOnLogin = loginEntry.saveAccountOnLogin;
        hasLastLogin = loginEntry.hasLastSuccessLogin;
        lastLoginType = loginEntry.lastLoginType;
        countryCode = loginEntry.countryCode;
        phoneNumber = loginEntry.phoneNumber;

        // Must be assigned before startCountdown, which posts it.
        countdownTask = this::tickCountdown;

        startCountdown();
        resendBtn.setOnClickListener(this::onProactiveConfirmClick);
        verifyEditText.divisionEdit.requestFocus();
        tvLogin.setOnClickListener(v -> onNextClick(loginEntry, v));

        ivBack.setOnClickListener(this::onBackClick);

        if (!hasLastLogin || lastLoginType == -1) {
            bottomLabel.setVisibility(INVISIBLE);
        }
        updateLastLoginHint(lastLoginType);
        lastLoginBtn.setOnClickListener(v -> onLastLoginClick(loginEntry, v));

        // Listens on the activity's content view rather than on this view, because the keyboard
        // changes the visible frame of the window that holds it. The listener fires on every
        // layout pass, and scrollOnKeyboardShow decides whether to act.
        ViewGroup content = (ViewGroup) ActivityHelper.getActivity(getContext()).findViewById(android.R.id.content);
        layoutContent = content;
        layoutListener = () -> {
            scrollOnKeyboardShow(content);
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        verifyEditText.divisionEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Any edit clears the label's error state and recomputes whether the confirm button is
            // enabled.
            @Override public void afterTextChanged(Editable s) {
                mediaItem.setLabelError(getContext(), verifyLabel, false);
                mediaItem.updateConfirmButton(verifyEditText, tvLogin);
            }
        });

        // Run once up front so the button state matches the still-empty input before any typing.
        mediaItem.updateConfirmButton(verifyEditText, tvLogin);
        mediaItem.showKeyboardNow(verifyEditText.divisionEdit);
    }

    /**
     * Counts down one second and reposts itself until the count reaches zero, then stops, enables
     * the button and shows the resend label. Starting from 60, the 60th tick, about a minute
     * later, reaches 0 and enables resend.
     */
    final void tickCountdown() {
        countdownSeconds -= 1;
        if (countdownSeconds <= 0) {
            resendBtn.setEnabled(true);
            resendBtn.removeCallbacks(countdownTask);
            resendBtn.setText(R.string.auth_action_resendVerifyCode);
        } else {
            resendBtn.setEnabled(false);
            resendBtn.postDelayed(countdownTask, 1000L);
            resendBtn.setText(String.format(Locale.getDefault(),
                getContext().getString(R.string.auth_button_willResendVerifyCode),
                countdownSeconds));
        }
    }

    /**
     * Logs the click, then requests a new code; the request also restarts the countdown.
     */
    final void onProactiveConfirmClick(View v) {
        Analytics2.logEvent("clickProactiveConfirmationButton");
        sendVerifyCode();
    }

    /**
     * Validates the entered code and submits it with the country code and phone number joined into
     * one string. An empty code sends no request: it marks the label, shows an alert and refocuses
     * the input once the alert emits.
     */
    final void onNextClick(LoginEntry loginEntry, View view) {
        hideKeyboard();
        String verifyCode = verifyEditText.getText();
        Analytics2.logEvent("clickNextButton");

        if (TextUtils.isEmpty(verifyCode)) {
            mediaItem.setLabelError(getContext(), verifyLabel, true);
            DialogHelper.alertError(getContext(), R.string.error_code_empty).forEach(this::focusVerifyInput);
            Analytics2.logEvent("confirmationFailed");
            return;
        }

        // Loading is hidden again in both onError and the success handler.
        showLoading();
        this.addSubscription(AuthApi.createAccount(verifyCode, countryCode + phoneNumber)
            .subscribe(new Subscriber<LoginResult>() {
                @Override public void onCompleted() {
                }

                @Override public void onError(Throwable e) {
                    hideLoading();
                    // Server error 20006 is handled as a rejected code: the label is marked and
                    // the input refocused after the alert. Every other error only shows its
                    // message.
                    if (e instanceof EPServerError
                        && ((EPServerError) e).getCode() == 20006) {
                        Analytics2.logEvent("confirmationFailed");
                        mediaItem.setLabelError(getContext(), verifyLabel, true);
                        DialogHelper.alertError(getContext(), R.string.auth_alert_didNotVerifyViaMessage_title)
                            .forEach(this::focusVerifyInput);
                        return;
                    }

                    DialogHelper.showMessage(getContext(), e.getMessage()).subscribe(new SimpleSubscriber2());
                }

                // Shadows the outer focusVerifyInput, so the method reference in onError binds to
                // this subscriber's copy.
                final void focusVerifyInput(Void aVoid) {
                    mediaItem.showKeyboardNow(verifyEditText.divisionEdit);
                }

                @Override public void onNext(LoginResult loginResult) {
                    handleLoginResult(loginResult);
                }

                public void handleLoginResult(LoginResult loginResult) {
                    Analytics2.logEvent("confirmationSucceeded");
                    hideLoading();
                    // A null result ends silently after the loading state is hidden.
                    if (loginResult != null) {
                        // With saveAccountOnLogin the result is stored and registration continues
                        // with the phone, country code and verification code; otherwise LoginEntry
                        // finishes the login.
                        if (saveAccountOnLogin) {
                            AuthApi.saveLoginResult(loginResult);
                            SceneRouter.of(getContext())
                                .push(new RegisterParams(phoneNumber, countryCode, verifyCode));
                        } else {
                            loginEntry.completeLogin(loginResult);
                        }
                    }
                }
            }));
    }

    final void focusVerifyInput(Void aVoid) {
        mediaItem.showKeyboardNow(verifyEditText.divisionEdit);
    }

    final void onBackClick(View v) {
        SceneRouter.of(getContext()).back();
    }

    /**
     * Only types 1 and 3 act, and other types do nothing. Each checks that the matching app is
     * installed and shows an alert instead of starting that login when it is not.
     */
    final void onLastLoginClick(LoginEntry loginEntry, View v) {
        if (lastLoginType == 1) {
            Analytics2.logEvent("clickLastLoginButton", "wechat");
            if (!AppUtils.isWeChatInstalled(getContext())) {
                ToastHelper.showAlert(getContext(), R.string.auth_alert_didNotAddWechat_title).subscribe(new SimpleSubscriber2());
            } else {
                loginEntry.loginWithWechat();
            }
        } else if (lastLoginType == 3) {
            Analytics2.logEvent("clickLastLoginButton", "qq");
            if (!AppUtils.isQqInstalled(getContext())) {
                ToastHelper.showAlert(getContext(), R.string.auth_toast_qqIsNotInstalled).subscribe(new SimpleSubscriber2());
            } else {
                loginEntry.loginWithQq();
            }
        }
    }

    /**
     * Takes the keyboard height as the root view height minus the visible frame's bottom, and
     * treats more than 15% of the screen as the keyboard being open. It then scrolls so the bottom
     * row plus a margin stay visible. Example: a 2000 px root with a frame bottom of 1200 leaves
     * an 800 px gap, which exceeds 300; a 1500 px child in a 1000 px parent with a 200 px bottom
     * allowance then scrolls to 300.
     */
    final void scrollOnKeyboardShow(ViewGroup content) {
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        int screenHeight = contentView.getRootView().getHeight();
        int keypadHeight = screenHeight - r.bottom;
        if (keypadHeight > screenHeight * 0.15) { // keyboard shown
            View scrollChild = scrollView.getChildAt(0);
            int childHeight = scrollChild.getMeasuredHeight();
            ViewGroup scrollViewParent = (ViewGroup) scrollView.getParent();
            int scrollViewHeight = scrollViewParent.getMeasuredHeight();
            int bottomHeight = bottomLabel.getMeasuredHeight() + DivisionInputView.dpToPx(getContext(), 32.0F);
            int scrollY = childHeight - scrollViewHeight - bottomHeight;
            scrollView.smoothScrollTo(0, scrollY);
        }
    }

    /**
     * Removes the pending tick and the content listener before the view leaves the window, so
     * neither calls back into a detached view. The listener is nulled so a second detach skips the
     * removal.
     */
    @Override public void onDetachedFromWindow() {
        resendBtn.removeCallbacks(countdownTask);
        if (layoutListener != null) {
            layoutContent.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Shows the initial wait label with 60 and schedules the first tick one second later; the
     * button stays disabled until tickCountdown re-enables it.
     */
    private void startCountdown() {
        countdownSeconds = 60;
        resendBtn.setText(String.format(Locale.getDefault(),
            getContext().getString(R.string.auth_button_willVerifyViaMessage), countdownSeconds));
        resendBtn.postDelayed(countdownTask, 1000L);
        resendBtn.setEnabled(false);
    }

    /**
     * Restarts the countdown with the same steps as startCountdown, then requests a new SMS for
     * the number held by the current scene.
     */
    private void sendVerifyCode() {
        countdownSeconds = 60;
        resendBtn.setText(String.format(Locale.getDefault(),
            getContext().getString(R.string.auth_button_willVerifyViaMessage), countdownSeconds));
        resendBtn.postDelayed(countdownTask, 1000L);
        resendBtn.setEnabled(false);

        // Precondition: the router's current scene must be a LoginRedirectScene, otherwise the
        // cast throws.
        LoginRedirectScene loginRedirectScene = (LoginRedirectScene) SceneRouter.of(getContext()).current();
        showLoading();
        this.addSubscription(AuthApi.requestSmsVerification(getContext(),
                loginRedirectScene.countryCode + loginRedirectScene.phoneNumber)
            .subscribe(new Subscriber<NResponse>() {
                @Override public void onCompleted() {
                }

                @Override public void onError(Throwable e) {
                    hideLoading();
                    // Only EPServerError messages are shown as a toast; other failures just hide
                    // the loading state.
                    if (e instanceof EPServerError) {
                        ToastUtils.show(getContext(), ((EPServerError) e).getMessage());
                    }
                }

                @Override public void onNext(NResponse NResponse) {
                    handleResponse(NResponse);
                }

                public void handleResponse(NResponse res) {
                    hideLoading();
                }
            }));
    }

    /**
     * Decides the final visibility of bottomLabel. It is shown with matching texts for types 1 and
     * 3 when a previous successful login exists, and hidden otherwise.
     */
    private void updateLastLoginHint(int lastLoginType) {
        bottomLabel.setVisibility(hasLastLogin ? VISIBLE : INVISIBLE);
        if (lastLoginType == 1) {
            //wechat
            desLabel.setText(getResources()
                .getString(R.string.auth_last_login_method_suggestion_footer, getResources().getString(
                    R.string.sharing_type_wechat)));
            lastLoginBtn.setText(getResources().getString(R.string.auth_login_method,
                getResources().getString(R.string.sharing_type_wechat)));
        } else if (lastLoginType == 3) {
            //qq
            desLabel.setText(getResources()
                .getString(R.string.auth_last_login_method_suggestion_footer,
                    getResources().getString(R.string.sharing_type_qq)));
            lastLoginBtn.setText(
                getResources().getString(R.string.auth_login_method, getResources().getString(R.string.sharing_type_qq)));
        } else {
            bottomLabel.setVisibility(INVISIBLE);
        }
    }

    public SmsLoginSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
