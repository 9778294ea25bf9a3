/*
 * Runs a phone-code check screen shown after a Weixin sign-in: it registers a mobile number, or
 * links a Weixin user to an existing user, depending on what the AuthVerifyInfo session holds. On
 * attach it builds the session, fills the register or bind layout, starts a 60-second resend
 * countdown, and wires the buttons, keyboard scrolling and input watcher. A typed code goes
 * straight to submitVerifyCode. If the user instead asks to send an SMS themselves, codeSent is
 * set, and the next click polls checkVerifyResult every two seconds before submitting the
 * session's own code. The flags codeSent and pendingSentTip and the counter verifyFailCount carry
 * state between these asynchronous callbacks.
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
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.AccountManager;
import lorriren.SimpleSubscriber2;
import lorriren.SimpleSubscriber2;
import lorriren.ActivityHelper;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.Analytics2;
import lorriren.ErrorMessages;
import lorriren.SimpleSubscriber2;
import lorriren.AuthApi;
import lorriren.AuthVerifyInfo;
import lorriren.ApiRequest;
import lorriren.Navigator2;
import lorriren.AvatarLoader;
import lorriren.DialogHelper;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import lorriren.ColorUtils3;
import lorriren.model.AppModel;
import lorriren.model.SessionModel;
import lorriren.model.api.response.NProfileTokenResponse;
import lorriren.model.data.User;
import lorriren.model.data.UserInfo;
import lorriren.model.data.WeixinUser;
import lorriren.model.error.EPServerError;
import lorriren.ui.widget.DivisionInputView;

import java.util.concurrent.TimeUnit;

/**
 * Scene view whose flow starts in onAttachedToWindow. Every later step runs from click listeners,
 * Rx callbacks or the global layout listener, all on the main thread.
 */
public final class WeixinVerifyCodeSceneView extends AbsActionSceneView {
    /**
     * Read by the PatchProxy guards at the top of many methods here. When PatchProxy.isSupport
     * reports true, the call is handed to accessDispatch and the body after the guard does not
     * run.
     */
    public static ChangeQuickRedirect patchRedirect;

    @BindView(R.id.title)           TextView titleView;
    @BindView(R.id.content)         ScrollView scrollView;
    @BindView(R.id.back_btn)        View backBtn;
    @BindView(R.id.verify_btn)      TextView verifyBtn;
    @BindView(R.id.tv_later)        TextView tvLater;

    // 注册
    @BindView(R.id.register_layout) View registerLayout;
    @BindView(R.id.mobile)          TextView mobileText;

    // 绑定
    @BindView(R.id.bind_layout)     View bindLayout;
    @BindView(R.id.bind_title)      TextView bindTitle;

    @BindView(R.id.qq_avatar)       ImageView weixinAvatarView;
    @BindView(R.id.qq_name)         TextView weixinNameView;

    @BindView(R.id.user_avatar)     ImageView userAvatarView;
    @BindView(R.id.user_name)       TextView userNameView;

    @BindView(R.id.division_verify_edit) DivisionInputView verifyEditText;
    @BindView(R.id.verify_label)    TextView verifyLabel;
    @BindView(R.id.resend_btn)      TextView resendBtn;

    @BindView(R.id.send_sms)        TextView sendSmsView;

    /**
     * Created only outside edit mode in onFinishInflate. onAttachedToWindow returns early in edit
     * mode, so it is never used while null.
     */
    private AvatarLoader avatarLoader;
    /**
     * Rebuilt on every attach. It supplies the users, mobile number, country code, flags and
     * network calls that the rest of the class relies on.
     */
    private AuthVerifyInfo verifySession;

    /**
     * Root content view that holds layoutListener. Both are kept so onDetachedFromWindow can
     * remove the same listener instance.
     */
    private ViewGroup layoutGroup;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Seconds left before resend is enabled. tickCountdown decrements it, and it is reset to 60
     * when a countdown ends or is stopped.
     */
    int countdownSeconds = 60;
    /**
     * Kept separately from the other subscriptions so stopCountdown can cancel only the timer.
     */
    private Subscription countdownSubscription;

    /**
     * True after the user-sent SMS request completes. It makes onNextClicked poll
     * checkVerifyResult instead of submitting the typed code, and it is cleared on poll success,
     * after five poll failures, or when the user declines the tip dialog.
     */
    private boolean codeSent = false;
    /**
     * Ensures showSentTipIfReady shows its dialog only once for each successful SMS request.
     */
    private boolean pendingSentTip = false;

    /**
     * Counts consecutive polling errors in getValidateResult. It resets to zero on the fifth error
     * or on success.
     */
    int verifyFailCount = 0;

    public WeixinVerifyCodeSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        // If a redirect handles this call, the dispatch runs instead and the normal inflation code
        // below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10874, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10874, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();

        // Must run after inflation. Before this call every @BindView field is still null.
        ButterKnife.bind(this);

        if (!isInEditMode()) {
            avatarLoader = new AvatarLoader(getContext());
        }
    }

    @Override
    public void onAttachedToWindow() {
        // As in the other guarded methods, a handled dispatch skips all of the setup below,
        // including the listeners.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10875, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10875, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }

        // Reads the current verification state. The user, Weixin user, mobile and flags below all
        // come from this object.
        this.verifySession = new AuthVerifyInfo(getContext());

        backBtn.setOnClickListener(v -> {
            Analytics2.logEvent("clickBackButton");
            hideKeyboard();
            ActivityHelper.getNavigator(getContext()).back();
        });

        User user = verifySession.getUser();
        WeixinUser weixinUser = verifySession.getWeixinUser();
        // Both users present means binding: the bind layout shows both avatars and names. The two
        // remaining branches are identical and show the register layout with the mobile number.
        if (weixinUser != null && user != null) {
            // 账户绑定
            registerLayout.setVisibility(GONE);
            bindLayout.setVisibility(VISIBLE);

            bindTitle.setText(getContext().getString(R.string.auth_registerView_addWechat_title, user.getName()));

            avatarLoader.load(weixinUser, weixinAvatarView, 1);
            weixinNameView.setText(weixinUser.name);
            avatarLoader.loadAvatar(user, userAvatarView, 1);
            userNameView.setText(user.getName());

            verifyBtn.setText(R.string.auth_registerView_addWechat_button);

        } else if (weixinUser != null) {
            registerLayout.setVisibility(VISIBLE);
            bindLayout.setVisibility(GONE);

            // Country code and number are joined with no separator, so the text is the code
            // immediately followed by the digits.
            String mobileValue = verifySession.getCountryCode() + verifySession.getMobile();
            mobileText.setText(mobileValue);

            verifyBtn.setText(R.string.auth_action_verify);
        } else {
            registerLayout.setVisibility(VISIBLE);
            bindLayout.setVisibility(GONE);

            String mobileValue = verifySession.getCountryCode() + verifySession.getMobile();
            mobileText.setText(mobileValue);

            verifyBtn.setText(R.string.auth_action_verify);
        }

        // The later option appears only when the session enables both skipping and later.
        // Otherwise it is hidden and has no listener.
        if (verifySession.skipEnabled && verifySession.laterEnabled) {
            tvLater.setVisibility(VISIBLE);
            tvLater.setOnClickListener(v -> {
                onSkipClicked(v);
            });
        } else {
            tvLater.setVisibility(GONE);
        }

        verifyBtn.setOnClickListener(v -> {
            onNextClicked(v);
        });

        // 短信
        resendBtn.setVisibility(VISIBLE);
        // The countdown begins on every attach, so resend stays disabled for the first 60 seconds.
        startCountdown();
        resendBtn.setOnClickListener(v -> {
            onResendClicked(v);
        });

        // 未收到短信
        SpannableString notReceiveStr = new SpannableString("如收不到验证码，请点击发短信验证");
        notReceiveStr.setSpan(new ClickableSpan() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void updateDrawState(TextPaint ds) {
                if (PatchProxy.isSupport(new Object[]{ds}, this, patchRedirect, false, 10896, new Class[]{TextPaint.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{ds}, this, patchRedirect, false, 10896, new Class[]{TextPaint.class}, Void.TYPE);
                    return;
                }
                // Draws the link in the accent color without an underline, overriding
                // ClickableSpan's default look.
                ds.setColor(ColorUtils3.getColor(getContext(), R.color.colorAccent));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (PatchProxy.isSupport(new Object[]{widget}, this, patchRedirect, false, 10895, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{widget}, this, patchRedirect, false, 10895, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                Analytics2.logEvent("clickSendMessage");
                // The request runs on the io scheduler and its callbacks run on the main thread.
                // Errors only show a dialog and leave codeSent unchanged.
                addSubscription(verifySession.sendVerifyMessage()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleSubscriber2<Object>() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void onError(Throwable e) {
                                if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 10897, new Class[]{Throwable.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 10897, new Class[]{Throwable.class}, Void.TYPE);
                                    return;
                                }
                                DialogHelper.showError(getContext(), ErrorMessages.getMessage(getContext(), e)).subscribe(new SimpleSubscriber2());
                            }

                            @Override
                            public void onCompleted() {
                                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10898, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10898, new Class[0], Void.TYPE);
                                    return;
                                }
                                // Both flags are set together. The next verify click then polls
                                // the server, and showSentTipIfReady may show its dialog once.
                                codeSent = true;
                                pendingSentTip = true;
                            }
                        }));
            }
        }, "如收不到验证码，请点击".length(), notReceiveStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sendSmsView.setText(notReceiveStr);
        sendSmsView.setClickable(true);
        // Without LinkMovementMethod the ClickableSpan would not receive clicks.
        sendSmsView.setMovementMethod(LinkMovementMethod.getInstance());

        ViewGroup group = (ViewGroup) ActivityHelper.getActivity(getContext()).findViewById(android.R.id.content);
        layoutGroup = group;
        // Runs on every layout pass of the content root, including keyboard show and hide.
        // scrollOnKeyboardShow scrolls only when the keyboard appears to be up.
        layoutListener = () -> {
            scrollOnKeyboardShow(group);
        };
        group.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // Every edit clears the label's error state and recomputes the confirm button from the
        // current input.
        verifyEditText.divisionEdit.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, 10899, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, 10899, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                mediaItem.setLabelError(getContext(), verifyLabel, false);
                mediaItem.updateConfirmButton(WeixinVerifyCodeSceneView.this.verifyEditText, verifyBtn);
            }
        });
        // Sets the button state for the initial empty input and opens the keyboard on the code
        // field when the scene appears.
        mediaItem.updateConfirmButton(WeixinVerifyCodeSceneView.this.verifyEditText, verifyBtn);
        mediaItem.showKeyboardNow(WeixinVerifyCodeSceneView.this.verifyEditText.divisionEdit);
    }

    @Override
    public void onDetachedFromWindow() {
        // The null check makes removal happen once. Nulling both fields releases the root view and
        // prevents a second removal on a repeated detach.
        if (layoutListener != null) {
            layoutGroup.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
            layoutGroup = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Calls skipMobileBinding with the session's scene type and mobile. Success goes through
     * onBindSuccess, and errors reach onBindError, which only hides the loading indicator.
     */
    void onSkipClicked(View v) {
        Analytics2.logEvent("clickSkipButton");
        ApiRequest.request(getContext(), 2, AccountManager.getInstance().skipMobileBinding(
                verifySession.sceneType,
                verifySession.mobileCountry, verifySession.mobileNumber))
                .subscribe(token -> {
                    // succeed
                    onBindSuccess(token);
                }, e -> {
                    onBindError(e);
                });
    }

    /**
     * Order matters here. The token is saved and the session is marked logged in before the
     * navigator is told the login finished with "wechat". Only then is the host activity closed.
     */
    void onBindSuccess(NProfileTokenResponse token) {
        hideLoading();
        AuthApi.saveProfileToken(token.data.toProfileToken());
        ((SessionModel)ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_MODEL)).setLoggedIn(true);
        Navigator2.onLoginFinished(this.verifySession.hostActivity, "wechat");
        this.verifySession.hostActivity.finish();
    }

    void onBindError(Throwable e) {
        hideLoading();
    }

    /**
     * The keyboard is hidden before validation. An empty code marks the label as an error and
     * shows an alert, and focusVerifyInput reopens the keyboard once the alert emits.
     */
    void onNextClicked(View v) {
        hideKeyboard();
        String code = verifyEditText.getText();
        Analytics2.logEvent("clickNextButton");

        if (TextUtils.isEmpty(code)) {
            mediaItem.setLabelError(getContext(), verifyLabel, true);
            DialogHelper.alertError(getContext(), R.string.error_code_empty)
                    .subscribe(this::focusVerifyInput);
            return;
        }

        showLoading();

        // After a user-sent SMS, the typed code is ignored. getValidateResult polls, and on
        // success it submits the session's code instead.
        if (codeSent) {
            getValidateResult();
        } else {
            submitVerifyCode(code);
        }
    }

    /**
     * Receives the alert's emission and ignores its value; it only reopens the keyboard on the
     * code field.
     */
    void focusVerifyInput(Void v) {
        mediaItem.showKeyboardNow(verifyEditText.divisionEdit);
    }

    /**
     * Clears the typed code before resending to the session's mobile and country code. Each code
     * the resend emits restarts the countdown, and errors show a dialog.
     */
    void onResendClicked(View v) {
        hideKeyboard();
        Analytics2.logEvent("clickProactiveConfirmationButton");
        verifyEditText.setText("");

        String smsMobile = verifySession.getMobile();
        String smsMobileCountry = verifySession.getCountryCode();
        addSubscription(verifySession.resendVerifyCode(smsMobile, smsMobileCountry)
                .subscribe(new SimpleSubscriber2() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onNext(Object o) {
                        onCodeReady((String) o);
                    }

                    public void onCodeReady(String s) {
                        if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, 10894, new Class[]{String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, 10894, new Class[]{String.class}, Void.TYPE);
                            return;
                        }
                        startCountdown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 10893, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 10893, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        DialogHelper.showError(getContext(), ErrorMessages.getMessage(getContext(), e))
                                .subscribe(new SimpleSubscriber2());
                    }
                }));
    }

    /**
     * Example: a root height of 2000 and a visible bottom of 1200 give a keypad height of 800.
     * That is above 15% of 2000 (300), so the keyboard counts as shown. With a child height of
     * 1500 inside a parent of 1000 the offset is 500, and the scroll target is 500 plus
     * keyboard_bellow when later is visible, or 500 minus later's height when it is not.
     */
    void scrollOnKeyboardShow(ViewGroup group) {
        Rect r = new Rect();

        group.getWindowVisibleDisplayFrame(r);

        int screenHeight = contentView.getRootView().getHeight();
        int keypadHeight = screenHeight - r.bottom;

        // Small differences, such as system bars, stay under the 15% threshold and cause no
        // scroll.
        if (keypadHeight > screenHeight * 0.15) {
            int scrollViewScrollOffset = scrollView.getChildAt(0).getMeasuredHeight() - ((ViewGroup) scrollView.getParent()).getMeasuredHeight();
            final int scrollViewHeightWithoutLater = scrollViewScrollOffset - tvLater.getMeasuredHeight();

            float keyboardBellow = getResources().getDimension(R.dimen.keyboard_bellow);

            // Keyboard is shown
            if (tvLater.getVisibility() == View.VISIBLE) {
                scrollView.smoothScrollTo(0, scrollViewScrollOffset + (int) keyboardBellow);
            } else {
                scrollView.smoothScrollTo(0, scrollViewHeightWithoutLater);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // The guard returns the dispatched result in place of the back-press handling below.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10876, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10876, new Class[0], Boolean.TYPE);
        }
        Analytics2.logEvent("clickBackButton");
        return super.onBackPressed();
    }

    /**
     * Called once per second by startCountdown. It returns true when the count reaches zero, which
     * tells the caller to stop the timer.
     */
    private boolean tickCountdown() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10877, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10877, new Class[0], Boolean.TYPE);
        }
        // Re-enables the code field on every tick, undoing the lock that onVerifyStateChanged
        // applies.
        verifyEditText.divisionEdit.setEnabled(true);

        if (countdownSeconds > 0) {
            resendBtn.setEnabled(false);
            // Post-decrement shows the value before decrementing. Starting at 60, the button shows
            // 60 down to 1, and the 61st tick, about 60 seconds later, finds 0 and enables resend.
            resendBtn.setText(getContext().getString(R.string.auth_button_willVerifyViaMessage, countdownSeconds--));
            return false;
        } else {
            resendBtn.setEnabled(true);
            resendBtn.setText(getContext().getString(R.string.auth_action_verifyViaMessage_title));
            return true;
        }
    }

    private void startCountdown() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10878, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10878, new Class[0], Void.TYPE);
            return;
        }
        // The interval's first tick arrives with zero delay, so the label updates at once.
        // onBackpressureDrop drops ticks that pile up while the main thread is busy.
        countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber2() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onNext(Object o) {
                        onTick((Long) o);
                    }

                    public void onTick(Long aLong) {
                        if (PatchProxy.isSupport(new Object[]{aLong}, this, patchRedirect, false, 10900, new Class[]{Long.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{aLong}, this, patchRedirect, false, 10900, new Class[]{Long.class}, Void.TYPE);
                        } else if (tickCountdown()) {
                            // Ending the timer here also resets the seconds, so the next
                            // startCountdown counts a full 60 again.
                            unsubscribe();
                            countdownSeconds = 60;
                        }
                    }
                });
        addSubscription(countdownSubscription);
    }

    /**
     * Cancels the timer early, for example once a code is confirmed. It does nothing when no
     * countdown was started, and it resets the count for any later restart.
     */
    private void stopCountdown() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10879, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10879, new Class[0], Void.TYPE);
            return;
        }
        if (countdownSubscription == null) {
            return;
        }
        countdownSubscription.unsubscribe();
        countdownSubscription = null;
        countdownSeconds = 60;
    }

    /**
     * Asks the server whether the user-sent SMS has been verified. An error means the result is
     * not ready yet, so the check is retried every two seconds. On the fifth consecutive error the
     * screen falls back to manual entry.
     */
    private void getValidateResult() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10880, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10880, new Class[0], Void.TYPE);
            return;
        }
        addSubscription(verifySession.checkVerifyResult()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber2<Void>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 10901, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 10901, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        verifyFailCount++;
                        // Polling stops after four delayed retries, so five calls in all. Example:
                        // errors 1 to 4 each schedule a retry 2000 ms later, and error 5 restores
                        // the code field, the resend button and the title.
                        if (verifyFailCount == 5) {
                            verifyFailCount = 0;
                            hideLoading();
                            codeSent = false;
                            titleView.setText(getResources().getString(R.string.auth_registerView_didSentVerifyCode));
                            mobileText.setVisibility(VISIBLE);
                            resendBtn.setEnabled(true);
                            resendBtn.setText(getContext().getString(R.string.auth_action_verifyViaMessage_title));
                            verifyEditText.divisionEdit.setEnabled(true);
                            // Server code 20006 gets the didNotVerifyViaMessage alert and an error
                            // label. Any other error shows its raw message text.
                            if (e instanceof EPServerError && ((EPServerError) e).getErrorCode() == 20006) {
                                mediaItem.setLabelError(getContext(), verifyLabel, true);
                                DialogHelper.alertError(getContext(), R.string.auth_alert_didNotVerifyViaMessage_title)
                                        .subscribe(d -> {
                                            refocusInput(null);
                                        });
                            } else {
                                DialogHelper.showMessage(getContext(), e.getMessage())
                                        .subscribe(d -> {
                                            refocusInputNow(null);
                                        });
                            }
                            return;
                        }
                        // retry until the server reports the result
                        postDelayed(() -> retryValidate(), 2000L);
                    }

                    @Override
                    public void onCompleted() {
                        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10902, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10902, new Class[0], Void.TYPE);
                            return;
                        }
                        // A completed check clears the failure count and codeSent before
                        // submitting. A later failure of the submit therefore returns the next
                        // click to the typed-code path.
                        verifyFailCount = 0;
                        codeSent = false;
                        submitVerifyCode(verifySession.getVerifyCode());
                    }

                    void refocusInput(Void v) {
                        mediaItem.showKeyboardNow(WeixinVerifyCodeSceneView.this.verifyEditText.divisionEdit);
                    }

                    void refocusInputNow(Void v) {
                        mediaItem.showKeyboardNow(WeixinVerifyCodeSceneView.this.verifyEditText.divisionEdit);
                    }

                    void retryValidate() {
                        getValidateResult();
                    }
                }));
    }

    /**
     * Public and called from outside this file. It shows the SMS-sent confirmation only after a
     * successful send, and it clears pendingSentTip first so the dialog cannot appear twice for
     * one send.
     */
    public void showSentTipIfReady() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10881, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10881, new Class[0], Void.TYPE);
            return;
        }
        if (!codeSent || !pendingSentTip) {
            return;
        }
        pendingSentTip = false;
        DialogHelper.confirmSmsSent(getContext()).subscribe(verified -> {
            onVerifyStateChanged(verified);
        });
    }

    /**
     * True means verified: the countdown stops, the session's code fills the input, and the field
     * and resend button are locked. False clears codeSent, so the next click submits whatever code
     * is typed.
     */
    void onVerifyStateChanged(Boolean verified) {
        if (verified) {
            // suc
            hideLoading();
            stopCountdown();

            verifyEditText.setText(verifySession.getVerifyCode());
            verifyEditText.divisionEdit.setEnabled(false);
            resendBtn.setEnabled(false);
            resendBtn.setText("");
            resendBtn.setBackgroundDrawable(null);
            mediaItem.setLabelError(WeixinVerifyCodeSceneView.this.getContext(), verifyLabel, false);
            titleView.setText("输入验证码");
            mobileText.setVisibility(INVISIBLE);
            verifyEditText.setCursorActive(false);

        } else {
            codeSent = false;
        }
    }

    /**
     * Sends the code and handles the result in the callbacks. Loading is hidden on error or on a
     * null response, and for a non-null response the account and profile are saved.
     */
    private void submitVerifyCode(String code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, patchRedirect, false, 10882, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{code}, this, patchRedirect, false, 10882, new Class[]{String.class}, Void.TYPE);
            return;
        }
        addSubscription(verifySession.verifyCode(code)
                .subscribe(new SimpleSubscriber2() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onNext(Object o) {
                        onProfileToken((NProfileTokenResponse) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 10906, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 10906, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        // The base handler runs first, then the dialog is chosen: code 20006 marks
                        // the label and refocuses the input after the alert, and other errors show
                        // a mapped message.
                        super.onError(e);
                        if (e instanceof EPServerError && ((EPServerError) e).getErrorCode() == 20006) {
                            mediaItem.setLabelError(getContext(), verifyLabel, true);
                            DialogHelper.alertError(getContext(), R.string.auth_alert_didNotVerifyViaMessage_title)
                                    .subscribe(v -> {
                                        refocusInputNow(null);
                                    });
                        } else {
                            DialogHelper.showError(getContext(), ErrorMessages.getMessage(getContext(), e))
                                    .subscribe(new SimpleSubscriber2());
                        }
                        hideLoading();
                    }

                    void refocusInput(Void v) {
                        mediaItem.showKeyboardNow(verifyEditText.divisionEdit);
                    }

                    void refocusInputNow(Void v) {
                        mediaItem.showKeyboardNow(verifyEditText.divisionEdit);
                    }

                    public void onProfileToken(NProfileTokenResponse response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, 10907, new Class[]{NProfileTokenResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, 10907, new Class[]{NProfileTokenResponse.class}, Void.TYPE);
                            return;
                        }
                        // For a non-null response, saveAccountInfo runs before saveProfile
                        // receives the token and the submitted code, and loading is left as is.
                        // For a null response, the same alert as the 20006 error is shown.
                        if (response != null) {
                            saveAccountInfo();
                            verifySession.saveProfile(response.data.toProfileToken(), code);
                        } else {
                            mediaItem.setLabelError(getContext(), verifyLabel, true);
                            DialogHelper.alertError(getContext(), R.string.auth_alert_didNotVerifyViaMessage_title)
                                    .subscribe(d -> {
                                        refocusInput(null);
                                    });
                            hideLoading();
                        }
                    }
                }));
    }

    /**
     * Copies the session's mobile and country code onto the stored UserInfo and sets it as the app
     * profile. Nothing changes when UserInfo.load returns null.
     */
    private void saveAccountInfo() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10883, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10883, new Class[0], Void.TYPE);
            return;
        }
        AppModel appModel = (AppModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_APP_MODEL);
        UserInfo userInfo = UserInfo.load();
        if (userInfo != null) {
            userInfo.mobile = verifySession.getMobile();
            userInfo.countryCode = verifySession.getCountryCode();
            appModel.setProfile(userInfo);
        }
    }

}
