/*
 * Runs the phone-verification step of a QQ sign-in. On attach it shows either a register layout
 * with the mobile number or a bind layout that sets the QQ account beside an already registered
 * user, starts a 60-second resend countdown and opens the keyboard on the code input. Pressing
 * next normally sends the typed code through BindAuthPresenter.verifyCode. Once an
 * SMS-verification request has completed, smsSendSucceeded instead makes next poll
 * checkSmsVerifyResult every 2 seconds, up to five failures, then submit the presenter's own code.
 * Rx work is registered through addSubscription, and the skip button logs in with the stored QQ
 * credentials and finishes the host activity.
 */
package lorriren.ui.feature.auth.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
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

import lorriren.AccountManager;
import lorriren.ActivityHelper;
import lorriren.AuthApi;
import lorriren.Analytics2;
import lorriren.ApiRequest;
import lorriren.BeanKeys;
import lorriren.BindAuthPresenter;
import lorriren.ColorUtils3;
import lorriren.SimpleSubscriber2;
import lorriren.DialogHelper;
import lorriren.ErrorMessages;
import rx.schedulers.Schedulers;
import lorriren.Navigator2;
import rx.Observable;
import lorriren.R;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import lorriren.SimpleSubscriber2;
import lorriren.SimpleSubscriber2;
import rx.Subscription;
import lorriren.model.AppModel;
import lorriren.model.api.response.NProfileTokenResponse;
import lorriren.model.data.LoginResult;
import lorriren.model.data.QQUser;
import lorriren.model.data.User;
import lorriren.model.data.UserInfo;
import lorriren.model.error.EPServerError;
import lorriren.ui.widget.DivisionInputView;

import java.util.concurrent.TimeUnit;

public final class QQVerifyCodeSceneView extends AbsActionSceneView {
    /**
     * Consulted by the PatchProxy guards of this class's own methods; each anonymous class below
     * declares a separate field of the same name for its guards.
     */
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.back_btn) View backBtn;
    @BindView(R.id.bind_title) TextView bindTitle;
    @BindView(R.id.qq_avatar) ImageView qqAvatarView;
    @BindView(R.id.qq_name) TextView qqNameView;
    @BindView(R.id.user_avatar) ImageView userAvatarView;
    @BindView(R.id.user_name) TextView userNameView;
    @BindView(R.id.verify_btn) TextView verifyBtn;
    @BindView(R.id.bind_layout) View bindLayout;
    @BindView(R.id.tv_later) TextView tvLater;
    @BindView(R.id.register_layout) View registerLayout;
    @BindView(R.id.resend_btn) TextView resendBtn;
    @BindView(R.id.send_sms) TextView sendSmsView;
    @BindView(R.id.mobile) TextView mobileText;
    @BindView(R.id.title) TextView titleView;
    @BindView(R.id.verify_label) TextView verifyLabel;
    @BindView(R.id.division_verify_edit) DivisionInputView verifyEditText;
    @BindView(R.id.content) ScrollView scrollView;
    /**
     * Number the resend button shows next. tickResendCountdown displays it and then decrements it,
     * and it returns to 60 when a countdown ends or is cancelled.
     */
    int countdownSeconds = 60;
    private BindAuthPresenter authPresenter;
    /**
     * True once requestSmsVerify completes. While it is set, the next button polls
     * checkSmsVerifyResult instead of submitting the typed code. It is cleared after a successful
     * poll, after five failed polls, or when the confirmation dialog is declined.
     */
    private boolean smsSendSucceeded = false;
    /**
     * Makes showSuccessIfReady open the SMS confirmation at most once per completed request,
     * because it is cleared before the dialog is shown.
     */
    private boolean pendingSuccessDialog = false;
    /**
     * The running countdown, held so cancelResendCountdown can stop it early; it is not nulled
     * when the countdown ends by itself.
     */
    private Subscription countdownSubscription;
    /**
     * Content view and listener kept together so onDetachedFromWindow removes the exact listener
     * from the same observer it was added to.
     */
    private ViewGroup keyboardLayoutContent;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    /**
     * Failed checkSmsVerifyResult polls in the current round; reset to 0 on success or on the
     * fifth failure.
     */
    int verifyFailCount = 0;

    public QQVerifyCodeSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        // When PatchProxy.isSupport reports a replacement for this method through patchRedirect,
        // the call is dispatched there and the body is skipped; many methods below open with the
        // same guard under their own id.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10690, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10690, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // Binding must happen here, after inflation, so the @BindView fields exist before
        // onAttachedToWindow uses them.
        ButterKnife.bind(this);
        if (isInEditMode()) {
            return;
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10691, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10691, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }
        // A new presenter is built on every attach, so its state does not survive a detach and
        // reattach of this view.
        this.authPresenter = new BindAuthPresenter(getContext());
        this.backBtn.setOnClickListener(this::onBackClick);
        // The later button is only wired up when the presenter allows skipping; otherwise it stays
        // INVISIBLE, which keeps its space in the layout.
        if (this.authPresenter.canSkip) {
            this.tvLater.setVisibility(View.VISIBLE);
            this.tvLater.setOnClickListener(this::onSkipClick);
        } else {
            this.tvLater.setVisibility(View.INVISIBLE);
        }
        User user = this.authPresenter.getRegisteredUser();
        // No registered user means a fresh registration: show the number being verified. Otherwise
        // the bind layout compares the QQ profile with the existing account.
        if (user == null) {
            this.registerLayout.setVisibility(View.VISIBLE);
            this.bindLayout.setVisibility(View.GONE);
            // The country code and the number are joined with no separator between them.
            this.mobileText.setText(this.authPresenter.getCountryCode() + this.authPresenter.getMobile());
            this.verifyBtn.setText(R.string.auth_action_verify);
        } else {
            this.registerLayout.setVisibility(View.GONE);
            this.bindLayout.setVisibility(View.VISIBLE);
            this.bindTitle.setText(getContext().getString(R.string.auth_alert_numberDidRegistered, new Object[]{user.getName()}));
            QQUser qUser = this.authPresenter.getQQUser();
            this.authPresenter.loadQQAvatar(this.qqAvatarView);
            this.qqNameView.setText(qUser.nickname);
            this.authPresenter.loadUserAvatar(this.userAvatarView);
            this.userNameView.setText(user.getName());
            this.verifyBtn.setText(R.string.auth_registerView_addWechat_button);
        }
        this.verifyBtn.setOnClickListener(this::onNextClick);
        this.resendBtn.setVisibility(View.VISIBLE);
        // The interval starts with no delay, so the first tick sets the button text at once.
        startResendCountdown();
        this.resendBtn.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 10708, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 10708, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                QQVerifyCodeSceneView.this.hideKeyboard();
                Analytics2.onEvent("clickProactiveConfirmationButton");
                // The old code is cleared before a new one is requested.
                QQVerifyCodeSceneView.this.verifyEditText.setText("");
                String mobile = QQVerifyCodeSceneView.this.authPresenter.getMobile();
                String countryCode = QQVerifyCodeSceneView.this.authPresenter.getCountryCode();
                // No schedulers are applied here, so the thread of the callbacks depends on the
                // observable that sendVerifyCode returns.
                QQVerifyCodeSceneView.this.addSubscription(QQVerifyCodeSceneView.this.authPresenter.sendVerifyCode(countryCode, mobile).subscribe(new SimpleSubscriber2() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onNext(Object obj) {
                        // Each emitted item is cast to String and handed to onCodeSent.
                        onCodeSent((String) obj);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 10709, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 10709, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        DialogHelper.showMessage(QQVerifyCodeSceneView.this.getContext(), ErrorMessages.getMessage(QQVerifyCodeSceneView.this.getContext(), e)).subscribe(new SimpleSubscriber2());
                    }

                    public void onCodeSent(String response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, 10710, new Class[]{String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, 10710, new Class[]{String.class}, Void.TYPE);
                        } else {
                            // A successful resend restarts the 60-second wait before the button
                            // can be used again.
                            QQVerifyCodeSceneView.this.startResendCountdown();
                        }
                    }
                }));
            }
        });
        CharSequence resendMessage = "如收不到验证码，请点击发短信验证";
        // Only the tail of this message, after the prefix measured below, is made clickable.
        SpannableString spannableString = new SpannableString(resendMessage);
        spannableString.setSpan(new ClickableSpan() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 10711, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 10711, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Tapping the link asks the presenter for SMS verification. Completion only sets
                // flags: smsSendSucceeded reroutes the next button and pendingSuccessDialog arms
                // showSuccessIfReady.
                Analytics2.onEvent("clickSendMessage");
                QQVerifyCodeSceneView.this.addSubscription(QQVerifyCodeSceneView.this.authPresenter.requestSmsVerify().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2<Void>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 10713, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 10713, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        DialogHelper.showMessage(QQVerifyCodeSceneView.this.getContext(), ErrorMessages.getMessage(QQVerifyCodeSceneView.this.getContext(), e)).subscribe(new SimpleSubscriber2());
                    }

                    @Override
                    public void onCompleted() {
                        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10714, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10714, new Class[0], Void.TYPE);
                            return;
                        }
                        QQVerifyCodeSceneView.this.smsSendSucceeded = true;
                        QQVerifyCodeSceneView.this.pendingSuccessDialog = true;
                    }
                }));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (PatchProxy.isSupport(new Object[]{ds}, this, patchRedirect, false, 10712, new Class[]{TextPaint.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{ds}, this, patchRedirect, false, 10712, new Class[]{TextPaint.class}, Void.TYPE);
                    return;
                }
                // Draws the link in the accent colour with no underline, overriding the default
                // ClickableSpan look.
                ds.setColor(ColorUtils3.getColor(QQVerifyCodeSceneView.this.getContext(), R.color.colorAccent));
                ds.setUnderlineText(false);
            }
        }, "如收不到验证码，请点击".length(), spannableString.length(), 18);
        this.sendSmsView.setText(spannableString);
        this.sendSmsView.setClickable(true);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        this.sendSmsView.setMovementMethod(LinkMovementMethod.getInstance());
        // The listener sits on the activity's root content view, so it runs on every global layout
        // pass, including the one after the keyboard opens or closes.
        final ViewGroup content = (ViewGroup) ActivityHelper.getActivity(getContext()).findViewById(android.R.id.content);
        this.keyboardLayoutContent = content;
        this.keyboardLayoutListener = () -> adjustScrollForKeyboard(content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(this.keyboardLayoutListener);
        this.verifyEditText.divisionEdit.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, 10715, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, 10715, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                // Any edit clears the error state on the label and re-evaluates whether the
                // confirm button should be enabled.
                QQVerifyCodeSceneView.this.mediaItem.setLabelError(QQVerifyCodeSceneView.this.getContext(), QQVerifyCodeSceneView.this.verifyLabel, false);
                QQVerifyCodeSceneView.this.mediaItem.updateConfirmButton(QQVerifyCodeSceneView.this.verifyEditText, QQVerifyCodeSceneView.this.verifyBtn);
            }
        });
        // Sets the initial button state for the empty input before any text change fires.
        this.mediaItem.updateConfirmButton(this.verifyEditText, this.verifyBtn);
        this.mediaItem.showKeyboardNow(this.verifyEditText.divisionEdit);
    }

    @Override
    public void onDetachedFromWindow() {
        // The null check covers edit mode, where attach returned before the listener was set, and
        // repeated detaches.
        if (this.keyboardLayoutListener != null) {
            this.keyboardLayoutContent.getViewTreeObserver().removeOnGlobalLayoutListener(this.keyboardLayoutListener);
            this.keyboardLayoutListener = null;
            this.keyboardLayoutContent = null;
        }
        super.onDetachedFromWindow();
    }

    final void onBackClick(View view) {
        Analytics2.onEvent("clickBackButton");
        hideKeyboard();
        ActivityHelper.getNavigator(getContext()).back();
    }

    final void onSkipClick(View view) {
        Analytics2.onEvent("clickSkipButton");
        showLoading();
        // Logs in straight away with the QQ openId, access token and expiry held by the presenter.
        // The request runs on the io scheduler and the result is delivered on the main thread to
        // onBindSuccess or onBindError.
        ApiRequest.execute(getContext(), 2, AccountManager.getInstance().loginWithQQ(this.authPresenter.qqOpenId, this.authPresenter.qqAccessToken, this.authPresenter.qqExpiresIn)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onBindSuccess, this::onBindError);
    }

    final void onBindSuccess(NProfileTokenResponse response) {
        hideLoading();
        // Stores the profile token from the response, reports the QQ login as finished, and closes
        // the host activity.
        AuthApi.saveProfileToken(response.data.toProfileToken(), 3);
        Navigator2.onLoginFinished(this.authPresenter.hostActivity, "qq");
        this.authPresenter.hostActivity.finish();
    }

    final void onBindError(Throwable throwable) {
        // A failed skip only removes the loading indicator; no message is shown.
        hideLoading();
    }

    final void onNextClick(View view) {
        hideKeyboard();
        String code = this.verifyEditText.getText();
        Analytics2.onEvent("clickNextButton");
        // An empty code marks the label as an error and shows an alert; the keyboard is reopened
        // once that alert emits.
        if (TextUtils.isEmpty(code)) {
            this.mediaItem.setLabelError(getContext(), this.verifyLabel, true);
            DialogHelper.alertError(getContext(), R.string.error_code_empty).subscribe(this::refocusVerifyInput);
            return;
        }
        showLoading();
        // After a completed SMS request, the typed code is ignored and the server is polled for
        // the result instead.
        if (this.smsSendSucceeded) {
            getValidateResult();
        } else {
            submitVerifyCode(code);
        }
    }

    final void refocusVerifyInput(Void ignore1) {
        this.mediaItem.showKeyboardNow(this.verifyEditText.divisionEdit);
    }

    final void adjustScrollForKeyboard(ViewGroup viewGroup) {
        Rect r = new Rect();
        // The visible frame excludes the area covered by the soft keyboard, so its bottom rises
        // when the keyboard opens.
        viewGroup.getWindowVisibleDisplayFrame(r);
        int screenHeight = this.contentView.getRootView().getHeight();
        // Example: a 2000 px root with a visible bottom of 1200 gives 800 px, above the 300 px
        // threshold, so the view scrolls.
        int keypadHeight = screenHeight - r.bottom;
        // The keyboard counts as shown when it covers more than 15% of the screen
        if (((double) keypadHeight) > ((double) screenHeight) * 0.15d) {
            // How far the scroll content is taller than the scroll view's parent, which is the
            // scroll needed to bring the content's bottom into view.
            int offset = this.scrollView.getChildAt(0).getMeasuredHeight() - ((ViewGroup) this.scrollView.getParent()).getMeasuredHeight();
            int offsetWithoutSkip = offset - this.tvLater.getMeasuredHeight();
            float keyboardBelow = getResources().getDimension(R.dimen.keyboard_bellow);
            // With the later button shown, the view scrolls the full offset plus the
            // keyboard_bellow dimension. Otherwise it scrolls the offset minus the hidden button's
            // measured height.
            if (this.tvLater.getVisibility() == View.VISIBLE) {
                this.scrollView.smoothScrollTo(0, offset + (int) keyboardBelow);
            } else {
                this.scrollView.smoothScrollTo(0, offsetWithoutSkip);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10692, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10692, new Class[0], Boolean.TYPE)).booleanValue();
        }
        Analytics2.onEvent("clickBackButton");
        // Logs the same event as the back button, then leaves the handling to the base class.
        return super.onBackPressed();
    }

    private boolean tickResendCountdown() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10693, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10693, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean finished = false;
        // The code input is re-enabled on every tick, undoing the disabled state set by
        // showCodeInputStage.
        this.verifyEditText.divisionEdit.setEnabled(true);
        // Post-decrement: the button shows the current value and the field drops by one. Starting
        // from 60, ticks show 60 down to 1. The 61st tick, about 60 s after start, finds 0 and
        // enables the button.
        if (this.countdownSeconds > 0) {
            this.resendBtn.setEnabled(false);
            TextView textView = this.resendBtn;
            Context context = getContext();
            int formatId = R.string.auth_button_willVerifyViaMessage;
            Object[] formatArgs = new Object[1];
            int secondsLeft = this.countdownSeconds;
            this.countdownSeconds = secondsLeft - 1;
            formatArgs[0] = Integer.valueOf(secondsLeft);
            textView.setText(context.getString(formatId, formatArgs));
        } else {
            this.resendBtn.setEnabled(true);
            this.resendBtn.setText(getContext().getString(R.string.auth_action_verifyViaMessage_title));
            // True tells the tick subscriber to stop and reset the counter.
            finished = true;
        }
        return finished;
    }

    private void startResendCountdown() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10694, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10694, new Class[0], Void.TYPE);
            return;
        }
        // Emits at once and then once per second. onBackpressureDrop discards ticks the main
        // thread cannot take, and observeOn keeps the view updates on the UI thread.
        this.countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onNext(Object obj) {
                onTick((Long) obj);
            }

            public void onTick(Long value) {
                if (PatchProxy.isSupport(new Object[]{value}, this, patchRedirect, false, 10716, new Class[]{Long.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{value}, this, patchRedirect, false, 10716, new Class[]{Long.class}, Void.TYPE);
                } else if (QQVerifyCodeSceneView.this.tickResendCountdown()) {
                    // Stops this subscriber once the countdown has reached zero and restores 60
                    // for the next run.
                    unsubscribe();
                    QQVerifyCodeSceneView.this.countdownSeconds = 60;
                }
            }
        });
        addSubscription(this.countdownSubscription);
    }

    private void cancelResendCountdown() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10695, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10695, new Class[0], Void.TYPE);
        } else if (this.countdownSubscription != null) {
            // Cancelling also restores the counter, so a later start counts from 60 again.
            this.countdownSubscription.unsubscribe();
            this.countdownSubscription = null;
            this.countdownSeconds = 60;
        }
    }

    private void getValidateResult() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10696, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10696, new Class[0], Void.TYPE);
            return;
        }
        // Each call makes one check on the io scheduler and handles the result on the main thread.
        // Failures below schedule the next call, so polling runs as a chain of single checks.
        addSubscription(this.authPresenter.checkSmsVerifyResult().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2<Void>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 10717, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 10717, new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                QQVerifyCodeSceneView.this.verifyFailCount = QQVerifyCodeSceneView.this.verifyFailCount + 1;
                // Give up polling after the fifth failed check
                if (QQVerifyCodeSceneView.this.verifyFailCount == 5) {
                    QQVerifyCodeSceneView.this.verifyFailCount = 0;
                    QQVerifyCodeSceneView.this.hideLoading();
                    QQVerifyCodeSceneView.this.smsSendSucceeded = false;
                    QQVerifyCodeSceneView.this.titleView.setText(QQVerifyCodeSceneView.this.getResources().getString(R.string.auth_registerView_didSentVerifyCode));
                    QQVerifyCodeSceneView.this.mobileText.setVisibility(View.VISIBLE);
                    QQVerifyCodeSceneView.this.resendBtn.setEnabled(true);
                    QQVerifyCodeSceneView.this.resendBtn.setText(QQVerifyCodeSceneView.this.getContext().getString(R.string.auth_action_verifyViaMessage_title));
                    QQVerifyCodeSceneView.this.verifyEditText.divisionEdit.setEnabled(true);
                    // Server error code 20006 gets the label error and a fixed alert; any other
                    // failure shows the exception's own message.
                    if ((e instanceof EPServerError) && ((EPServerError) e).getErrorCode() == 20006) {
                        QQVerifyCodeSceneView.this.mediaItem.setLabelError(QQVerifyCodeSceneView.this.getContext(), QQVerifyCodeSceneView.this.verifyLabel, true);
                        DialogHelper.alertError(QQVerifyCodeSceneView.this.getContext(), R.string.auth_alert_didNotVerifyViaMessage_title).subscribe(new SimpleSubscriber2());
                        return;
                    }
                    DialogHelper.showMessage(QQVerifyCodeSceneView.this.getContext(), e.getMessage()).subscribe(new SimpleSubscriber2());
                    return;
                }
                // Failures one to four each schedule another check 2000 ms later, so a round makes
                // at most five checks with about 8 s of waiting.
                QQVerifyCodeSceneView.this.postDelayed(this::retry, 2000L);
            }

            final void retry() {
                QQVerifyCodeSceneView.this.getValidateResult();
            }

            @Override
            public void onCompleted() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10718, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10718, new Class[0], Void.TYPE);
                    return;
                }
                // A successful check resets the round and submits the code held by the presenter
                // rather than anything typed.
                QQVerifyCodeSceneView.this.verifyFailCount = 0;
                QQVerifyCodeSceneView.this.smsSendSucceeded = false;
                QQVerifyCodeSceneView.this.submitVerifyCode(QQVerifyCodeSceneView.this.authPresenter.getVerifyCode());
            }
        }));
    }

    public void showSuccessIfReady() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10697, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10697, new Class[0], Void.TYPE);
        } else if (this.smsSendSucceeded && this.pendingSuccessDialog) {
            this.pendingSuccessDialog = false;
            // The dialog's Boolean answer goes to showCodeInputStage.
            DialogHelper.confirmSmsSent(getContext()).subscribe(this::showCodeInputStage);
        }
    }

    final void showCodeInputStage(Boolean verify) {
        // On confirm, the countdown stops and the presenter's code fills the input, which is
        // locked, with the resend button emptied and disabled and the mobile number hidden.
        if (verify.booleanValue()) {
            hideLoading();
            cancelResendCountdown();
            this.verifyEditText.setText(this.authPresenter.getVerifyCode());
            this.verifyEditText.divisionEdit.setEnabled(false);
            this.resendBtn.setEnabled(false);
            this.resendBtn.setText("");
            this.resendBtn.setBackgroundDrawable(null);
            this.mediaItem.setLabelError(getContext(), this.verifyLabel, false);
            this.titleView.setText("输入验证码");
            this.mobileText.setVisibility(View.INVISIBLE);
            this.verifyEditText.setCursorActive(false);
            return;
        }
        // A declined dialog clears smsSendSucceeded, so the next button submits the typed code
        // again.
        this.smsSendSucceeded = false;
    }

    private void submitVerifyCode(String code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, patchRedirect, false, 10698, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{code}, this, patchRedirect, false, 10698, new Class[]{String.class}, Void.TYPE);
        } else {
            // The callbacks run on whatever thread the verifyCode observable delivers on, since no
            // schedulers are added here.
            addSubscription(this.authPresenter.verifyCode(code).subscribe(new SimpleSubscriber2() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onNext(Object obj) {
                    onVerified((LoginResult) obj);
                }

                @Override
                public void onError(Throwable e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 10720, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 10720, new Class[]{Throwable.class}, Void.TYPE);
                    } else if ((e instanceof EPServerError) && ((EPServerError) e).getErrorCode() == 20006) {
                        QQVerifyCodeSceneView.this.mediaItem.setLabelError(QQVerifyCodeSceneView.this.getContext(), QQVerifyCodeSceneView.this.verifyLabel, true);
                        DialogHelper.alertError(QQVerifyCodeSceneView.this.getContext(), R.string.auth_alert_didNotVerifyViaMessage_title).subscribe(this::refocusAfterCodeDialog);
                        QQVerifyCodeSceneView.this.hideLoading();
                    } else {
                        DialogHelper.showMessage(QQVerifyCodeSceneView.this.getContext(), ErrorMessages.getMessage(QQVerifyCodeSceneView.this.getContext(), e)).subscribe(closed -> refocusAfterMessageDialog(null));
                        QQVerifyCodeSceneView.this.hideLoading();
                    }
                }

                final void refocusAfterMessageDialog(Void v) {
                    QQVerifyCodeSceneView.this.mediaItem.showKeyboardNow(QQVerifyCodeSceneView.this.verifyEditText.divisionEdit);
                }

                final void refocusAfterCodeDialog(Void v) {
                    QQVerifyCodeSceneView.this.mediaItem.showKeyboardNow(QQVerifyCodeSceneView.this.verifyEditText.divisionEdit);
                }

                public void onVerified(LoginResult response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, 10721, new Class[]{LoginResult.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, 10721, new Class[]{LoginResult.class}, Void.TYPE);
                        return;
                    }
                    // The profile is updated with the verified mobile before the presenter handles
                    // the login result.
                    QQVerifyCodeSceneView.this.saveAccountToAppModel();
                    QQVerifyCodeSceneView.this.authPresenter.onLoginResult(response);
                }
            }));
        }
    }

    private void saveAccountToAppModel() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10699, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10699, new Class[0], Void.TYPE);
            return;
        }
        // Takes the shared AppModel from the service locator and the saved UserInfo. When a
        // UserInfo exists it gets the verified mobile and country code and is set as the profile;
        // with none saved, nothing changes.
        AppModel appModel = (AppModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_APP_MODEL);
        UserInfo user = UserInfo.load();
        if (user != null) {
            user.mobile = this.authPresenter.getMobile();
            user.countryCode = this.authPresenter.getCountryCode();
            appModel.setProfile(user);
        }
    }
}
