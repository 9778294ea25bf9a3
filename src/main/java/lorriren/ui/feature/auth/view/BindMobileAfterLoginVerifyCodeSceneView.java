/*
 * Drives a verify-code screen, shown after login, that binds a phone number to the account.
 * Attaching wires the listeners, starts a 60-second resend countdown and raises the keyboard;
 * detaching removes the global layout listener that attaching added. There are two paths to a
 * bind. In the direct path, onNextButtonClicked hands the typed code to bindWithCode. In the SMS
 * path, the clickable span asks bindManager to send a code, maybeShowSentNotice asks the user to
 * confirm, and the next button then runs validateCode up to five times before binding with the
 * manager's stored code.
 */
package lorriren.ui.feature.auth.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.ActivityHelper;
import lorriren.Analytics2;
import lorriren.BeanKeys;
import lorriren.SimpleSubscriber2;
import lorriren.ColorUtils3;
import lorriren.DialogHelper;
import lorriren.ErrorMessages;
import rx.schedulers.Schedulers;
import lorriren.MobileBindManager;
import rx.Observable;
import lorriren.R;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.SceneRouter;
import lorriren.ServiceLocator;
import lorriren.SimpleSubscriber2;
import lorriren.SimpleSubscriber2;
import rx.Subscription;
import lorriren.common.util.ToastUtils;
import lorriren.model.AppModel;
import lorriren.model.data.UserInfo;
import lorriren.model.error.EPServerError;
import lorriren.ui.widget.DivisionInputView;

import java.util.concurrent.TimeUnit;

/**
 * A scene view whose state lives in its own fields, so every handler below runs on the main thread
 * and reads or writes these fields directly.
 */
public final class BindMobileAfterLoginVerifyCodeSceneView extends AbsActionSceneView {

    @BindView(R.id.resend_btn) TextView resendBtn;
    @BindView(R.id.send_sms) TextView sendSmsView;
    @BindView(R.id.verify_btn) TextView verifyBtn;
    @BindView(R.id.division_verify_edit) DivisionInputView verifyEditText;
    @BindView(R.id.verify_label) TextView verifyLabel;
    @BindView(R.id.content) ScrollView scrollView;
    @BindView(R.id.title) TextView titleView;
    @BindView(R.id.back_btn) View backBtn;
    @BindView(R.id.bind_layout) View bindLayout;
    @BindView(R.id.register_layout) View registerLayout;
    @BindView(R.id.mobile) TextView mobileText;
    @BindView(R.id.bind_title) TextView bindTitle;

    /**
     * Created anew on each attach; every phone, code and network call on this screen goes through
     * this instance.
     */
    private MobileBindManager bindManager;

    /**
     * Kept so that detaching removes the very listener instance that attaching registered.
     */
    private ViewGroup layoutRoot;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * The seconds still to show on the resend button; reset to 60 whenever a countdown ends or is
     * stopped.
     */
    int countdownSeconds = 60;
    private Subscription countdownSubscription;

    /**
     * Chooses validate-then-bind over a direct bind in onNextButtonClicked; set only after
     * sendCode completes, and cleared on validation success, after five failed validations, or
     * when the user declines the sent-SMS dialog.
     */
    private boolean codeSent = false;
    /**
     * Lets maybeShowSentNotice show its dialog only once per successful send.
     */
    private boolean sentNoticePending = false;
    /**
     * Counts consecutive validateCode failures; it returns to 0 on success or at the fifth
     * failure.
     */
    int verifyFailCount = 0;

    public BindMobileAfterLoginVerifyCodeSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public void onFinishInflate() {
        super.onFinishInflate();

        // Binding happens before the edit-mode check, so the bound views exist even in a layout
        // preview.
        ButterKnife.bind(this);

        if (isInEditMode()) {
            return;
        }
    }

    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }

        bindManager = new MobileBindManager(getContext());
        backBtn.setOnClickListener(this::onBackButtonClicked);
        // The register layout is shown and the bind layout is hidden, so only the code-entry form
        // is visible.
        registerLayout.setVisibility(VISIBLE);
        bindLayout.setVisibility(GONE);

        // Country code and phone are joined with no separator; for example "+44" and "7000"
        // display as "+447000".
        String mobile = bindManager.getCountryCode() + bindManager.getPhone();
        mobileText.setText(mobile);
        verifyBtn.setText(R.string.settings_alert_addMobile_finishBind);
        verifyBtn.setOnClickListener(this::onNextButtonClicked);
        resendBtn.setVisibility(VISIBLE);

        // The interval emits its first tick with no delay, so the resend button is disabled and
        // shows 60 at once.
        startCountdown();
        resendBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(View v) {
                hideKeyboard();

                Analytics2.trackClick("clickProactiveConfirmationButton");

                // The old code is cleared before a resend; a successful resend restarts the
                // countdown.
                verifyEditText.setText("");
                String mobile1 = bindManager.getCountryCode() + bindManager.getPhone();
                addSubscription(bindManager.resendCode(mobile1).subscribe(new SimpleSubscriber2() {
                    @Override public void onNext(Object o) {
                        onResendSuccess((Void) o);
                    }

                    @Override public void onError(Throwable throwable) {
                        DialogHelper.showMessage(getContext(),
                            ErrorMessages.getMessage(getContext(), throwable))
                            .subscribe(new SimpleSubscriber2());
                    }

                    void onResendSuccess(Void resultVoid) {
                        startCountdown();
                    }
                }));
            }
        });
        // send sms
        SpannableString ss = new SpannableString("如收不到验证码，请点击发短信验证");
        // The span starts after the fixed prefix, so only the trailing words up to the end of the
        // string are clickable.
        final int start = "如收不到验证码，请点击".length();
        int end = ss.length();
        ss.setSpan(new ClickableSpan() {
            @Override public void onClick(View widget) {
                Analytics2.trackClick("clickSendMessage");

                // The send request runs on the io scheduler and reports on the main thread;
                // codeSent and sentNoticePending are set only in onCompleted, so a failed send
                // leaves the screen in the direct path.
                addSubscription(bindManager.sendCode()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleSubscriber2<Object>() {
                        @Override public void onError(Throwable e) {
                            DialogHelper.showMessage(getContext(),
                                ErrorMessages.getMessage(getContext(), e))
                                .subscribe(new SimpleSubscriber2());
                        }

                        @Override public void onCompleted() {
                            codeSent = true;
                            sentNoticePending = true;
                        }
                    }));
            }

            // Paints the link in the accent color with no underline.
            @Override public void updateDrawState(TextPaint ds) {
                ds.setColor(ColorUtils3.getColor(getContext(), R.color.colorAccent));
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        sendSmsView.setText(ss);
        sendSmsView.setClickable(true);
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        sendSmsView.setMovementMethod(LinkMovementMethod.getInstance());

        verifyEditText.divisionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit clears the error state of the label and re-evaluates whether the
                // confirm button should be enabled.
                mediaItem.setLabelError(getContext(), verifyLabel, false);
                mediaItem.updateConfirmButton(verifyEditText, verifyBtn);
            }
        });

        ViewGroup root = (ViewGroup) ActivityHelper.getActivity(getContext()).findViewById(android.R.id.content);
        layoutRoot = root;
        // The lambda captures root and runs on every global layout pass, including when the
        // keyboard opens or closes.
        layoutListener = () -> scrollOnKeyboardShown(root);
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        mediaItem.updateConfirmButton(verifyEditText, verifyBtn);
        mediaItem.showKeyboardNow(verifyEditText.divisionEdit);
    }

    @Override public void onDetachedFromWindow() {
        // Both fields stay null if attaching returned early in edit mode, hence the guard.
        if (layoutRoot != null && layoutListener != null) {
            layoutRoot.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutRoot = null;
        layoutListener = null;
        super.onDetachedFromWindow();
    }

    @Override public boolean onBackPressed() {
        Analytics2.trackEvent("clickBackButton");
        return super.onBackPressed();
    }

    final void onBackButtonClicked(View v) {
        Analytics2.trackEvent("clickBackButton");
        hideKeyboard();
        // Back from this screen finishes the whole hosting activity, not just this scene.
        SceneRouter.getActivity(getContext()).finish();
    }

    final void onNextButtonClicked(View v) {
        hideKeyboard();

        String verifyCode = verifyEditText.getText();
        Analytics2.trackEvent("clickNextButton");

        // An empty code flags the label and shows an alert; when the alert is dismissed,
        // focusVerifyInput raises the keyboard again.
        if (TextUtils.isEmpty(verifyCode)) {
            mediaItem.setLabelError(getContext(), verifyLabel, true);
            DialogHelper.alertError(getContext(), R.string.error_code_empty)
                .subscribe(this::focusVerifyInput);
        } else {
            // When codeSent is true, the typed text is not used: getValidateResult binds with the
            // code that bindManager holds.
            showLoading();
            if (codeSent) {
                getValidateResult();
            } else {
                bindWithCode(verifyCode);
            }
        }
    }

    final void focusVerifyInput(Void dummy) {
        mediaItem.showKeyboardNow(verifyEditText.divisionEdit);
    }

    /**
     * Returns true once the countdown reaches zero. The post-decrement shows the current value and
     * then lowers it, so from 60 the button reads 60, 59 … 1 over sixty ticks, and the sixty-first
     * tick sees 0 and re-enables it.
     */
    private boolean tickCountdown() {
        verifyEditText.divisionEdit.setEnabled(true);
        if (countdownSeconds > 0) {
            resendBtn.setEnabled(false);
            resendBtn.setText(
                getContext().getString(R.string.auth_button_willVerifyViaMessage, countdownSeconds--));
            return false;
        } else {
            resendBtn.setEnabled(true);
            resendBtn.setText(getContext().getString(R.string.auth_action_verifyViaMessage_title));
            return true;
        }
    }

    private void startCountdown() {
        // Ticks every second from time zero; onBackpressureDrop discards ticks that the main
        // thread cannot take in time instead of queueing them.
        countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SimpleSubscriber2() {
                @Override public void onNext(Object o) {
                    onTick((Long) o);
                }

                void onTick(Long i) {
                    // The subscriber unsubscribes itself when tickCountdown reports the end, and
                    // it resets the counter for the next run.
                    if (tickCountdown()) {
                        unsubscribe();
                        countdownSeconds = 60;
                    }
                }
            });
        addSubscription(countdownSubscription);
    }

    /**
     * The reset happens only when a countdown subscription is held.
     */
    private void stopCountdown() {
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
            countdownSubscription = null;
            countdownSeconds = 60;
        }
    }

    private void getValidateResult() {
        addSubscription(bindManager.validateCode()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SimpleSubscriber2<Void>() {
                @Override public void onError(Throwable e) {
                    // The pre-increment means failures one to four each schedule a retry after
                    // 2000 ms, and the fifth failure ends the loop, so validateCode is called at
                    // most five times per click.
                    if (++verifyFailCount != 5) {
                        postDelayed(this::retryValidate, 2000);
                    } else {
                        verifyFailCount = 0;
                        hideLoading();
                        codeSent = false;

                        // Restores the title, the mobile number, the resend button and the
                        // editable input that showCodeInput had changed.
                        titleView.setText(
                            getResources().getString(R.string.auth_registerView_didSentVerifyCode));
                        mobileText.setVisibility(VISIBLE);
                        resendBtn.setEnabled(true);
                        resendBtn.setText(getContext().getString(R.string.auth_action_verifyViaMessage_title));
                        verifyEditText.divisionEdit.setEnabled(true);

                        // A server error with code 20006 flags the label and refocuses the input
                        // after an alert; a message equal, ignoring case, to the not-verified
                        // string is shown as-is and also refocuses; any other error only shows its
                        // message.
                        if (e instanceof EPServerError
                            && ((EPServerError) e).getErrorCode() == 20006) {
                            mediaItem.setLabelError(getContext(), verifyLabel, true);
                            DialogHelper.alertError(getContext(), R.string.auth_alert_didNotVerifyViaMessage_title)
                                .subscribe(this::refocusCodeInput);
                        } else if (getResources().getString(R.string.auth_alert_didNotVerifyViaMessage_title)
                            .equalsIgnoreCase(e.getMessage())) {
                            mediaItem.setLabelError(getContext(), verifyLabel, true);
                            DialogHelper.showMessage(getContext(), e.getMessage())
                                .subscribe(closed -> focusCodeInput(null));
                        } else {
                            DialogHelper.showMessage(getContext(), e.getMessage())
                                .subscribe(new SimpleSubscriber2());
                        }
                    }
                }

                // On success the counter and codeSent are cleared before binding, so a later
                // next-button click takes the direct path.
                @Override public void onCompleted() {
                    verifyFailCount = 0;
                    codeSent = false;

                    bindWithCode(bindManager.getVerifyCode());
                }

                // Each retry starts a fresh validateCode subscription through getValidateResult.
                final void retryValidate() {
                    getValidateResult();
                }

                final void refocusCodeInput(Void dummy) {
                    mediaItem.showKeyboardNow(verifyEditText.divisionEdit);
                }

                final void focusCodeInput(Void dummy) {
                    mediaItem.showKeyboardNow(verifyEditText.divisionEdit);
                }
            }));
    }

    /**
     * The pending flag is cleared before the dialog is shown, so repeated calls show it only once
     * per send.
     */
    public void maybeShowSentNotice() {
        if (codeSent && sentNoticePending) {
            sentNoticePending = false;
            DialogHelper.confirmSmsSent(getContext()).subscribe(this::showCodeInput);
        }
    }

    /**
     * True means the user confirmed. The countdown stops, the stored code fills the input, and the
     * input and resend button are locked, so the next click can only run validation. False drops
     * back to the direct path.
     */
    final void showCodeInput(Boolean dummy) {
        if (dummy) {
            hideLoading();
            stopCountdown();
            verifyEditText.setText(bindManager.getVerifyCode());
            verifyEditText.divisionEdit.setEnabled(false);
            resendBtn.setEnabled(false);
            resendBtn.setText("");
            resendBtn.setBackgroundDrawable(null);
            mediaItem.setLabelError(getContext(), verifyLabel, false);
            titleView.setText("输入验证码");
            mobileText.setVisibility(INVISIBLE);
            verifyEditText.setCursorActive(false);
        } else {
            codeSent = false;
        }
    }

    /**
     * Treats the bottom of the visible frame as the top of the keyboard. For example, with a 2000
     * px root and r.bottom at 1200, the keypad is 800 px, which is over the 300 px threshold, so
     * the view scrolls; a 100 px navigation bar alone stays below it.
     */
    final void scrollOnKeyboardShown(ViewGroup root) {
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);

        int screenHeight = contentView.getRootView().getHeight();

        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        int keypadHeight = screenHeight - r.bottom;

        if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
            // keyboard is opened
            int scrollY = scrollView.getChildAt(0).getMeasuredHeight() -
                ((ViewGroup) scrollView.getParent()).getMeasuredHeight();
            scrollView.smoothScrollTo(0, scrollY);
        }
    }

    private void bindWithCode(final String verifyCode) {
        // On success the cached profile is updated, a toast confirms the new phone, and the
        // manager caches the code with a null first argument; on failure the label is flagged, a
        // message is shown and loading is hidden.
        addSubscription(bindManager.verifyCode(verifyCode).subscribe(new SimpleSubscriber2() {
            @Override public void onNext(Object o) {
                onBindSuccess((Void) o);
            }

            @Override public void onError(Throwable e) {
                mediaItem.setLabelError(getContext(), verifyLabel, true);
                DialogHelper.showMessage(getContext(), ErrorMessages.getMessage(getContext(), e))
                    .subscribe(new SimpleSubscriber2());
                hideLoading();
            }

            void onBindSuccess(Void resultVoid) {
                updateCachedPhone();
                ToastUtils.show(getContext(), R.string.auth_toast_didAddPhone);
                bindManager.cachePhone(null, verifyCode);
            }
        }));
    }

    /**
     * Does nothing when no stored UserInfo exists; otherwise it copies the manager's phone and
     * country code into it and hands it to AppModel as the profile.
     */
    private void updateCachedPhone() {
        AppModel appModel = (AppModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_APP_MODEL);
        UserInfo userInfo = UserInfo.load();
        if (userInfo != null) {
            userInfo.mobile = bindManager.getPhone();
            userInfo.countryCode = bindManager.getCountryCode();
            appModel.setProfile(userInfo);
        }
    }
}
