/*
 * Drives the screen where a new user enters an SMS verification code and a password to finish
 * registering. onAttachedToWindow wires the listeners, shows the account from RegisterModel,
 * focuses the code input and starts a 60-second resend countdown; text watchers keep the next
 * button enabled only while both inputs are long enough. Pressing next validates the input, then
 * either polls the verification result through getValidateResult or submits at once through
 * submitRegistration. The flags waitingForCode and resumePending, the countdown counter and the
 * poll counter are shared state that the click handlers, dialogs and Rx callbacks read and reset.
 */
package lorriren.ui.feature.auth.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ActivityHelper;
import lorriren.Analytics2;
import lorriren.ConfirmResult;
import lorriren.SimpleSubscriber2;
import lorriren.DialogHelper;
import lorriren.ErrorMessages;
import lorriren.R;
import lorriren.RegisterModel;
import lorriren.SceneRouter;
import lorriren.SimpleSubscriber2;
import lorriren.SimpleSubscriber2;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import lorriren.common.util.Logger2;
import lorriren.model.data.LoginResult;
import lorriren.model.error.EPServerError;
import lorriren.ui.widget.DivisionInputView;

import java.util.concurrent.TimeUnit;

public class RegisterSceneView extends AbsActionSceneView {
    /**
     * Patch redirector; each method that checks it hands the call to the patch when one supports
     * that method, and skips its own body.
     */
    public static ChangeQuickRedirect redirector;
    private static final String TAG = RegisterSceneView.class.getSimpleName();
    @BindView(R.id.back_btn)
    View backBtn;
    /**
     * Handle for the running countdown, kept so stopCountdown can cancel it early; null means none
     * is tracked.
     */
    private Subscription countdownSubscription;
    /**
     * Seconds still shown on the resend button; tickCountdown counts it down, and it goes back to
     * 60 when the countdown ends or is stopped.
     */
    private int countdownSeconds = 60;
    @BindView(R.id.mobile)
    TextView mobileText;
    @BindView(R.id.password_edit)
    EditText passwordEdit;
    @BindView(R.id.password_show)
    ImageButton passwordShow;
    /**
     * Whether the password is shown as plain text; flipped by onPasswordToggleClick and applied by
     * updatePasswordVisibility.
     */
    private boolean passwordVisible = false;
    @BindView(R.id.resend_btn)
    TextView resendBtn;
    /**
     * Together with waitingForCode, gates the SMS-sent confirmation in onReturnFromBackground,
     * which clears it so the dialog opens at most once per setting.
     */
    private boolean resumePending = false;
    @BindView(R.id.content)
    ScrollView scrollView;
    /**
     * Number of presses on the show-password button, reported to analytics on back and next
     * clicks.
     */
    int showPasswordClicks = 0;
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.verify_btn)
    View verifyBtn;
    @BindView(R.id.division_verify_edit)
    DivisionInputView verifyEditText;
    @BindView(R.id.verify_label)
    TextView verifyLabel;
    /**
     * Failed polls so far in getValidateResult; reset to 0 on success and on the fifth failure.
     */
    int verifyPollCount = 0;
    private RegisterModel registerModel;
    /**
     * When true, next polls the verification result instead of submitting, and back leaves without
     * asking for confirmation.
     */
    private boolean waitingForCode = false;
    /**
     * Root view and listener are kept so onDetachedFromWindow removes exactly the listener that
     * was added.
     */
    private ViewGroup layoutRootView;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, 10727, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, redirector, false, 10727, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Records the back press, then lets the parent decide whether the press was consumed.
        Analytics2.track("clickBackButton");
        return super.onBackPressed();
    }

    public void onReturnFromBackground() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, 10728, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, 10728, new Class[0], Void.TYPE);
        } else {
            Logger2.log(TAG, "onResume()");
            // Both flags must be set. resumePending is cleared first, so coming back to the
            // foreground again does not reopen the dialog; the dialog's answer goes to
            // onSendCodeResult.
            if (this.waitingForCode && this.resumePending) {
                this.resumePending = false;
                DialogHelper.confirmSmsSent(getContext()).subscribe(this::onSendCodeResult);
            }
        }
    }

    public RegisterSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Observable<Void> buildVerifyObservable() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, 10725, new Class[0], Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, redirector, false, 10725, new Class[0], Observable.class);
        } else if (!this.waitingForCode) {
            // The user is asked to confirm leaving. Only a true answer passes the filter and is
            // mapped to a null Void item; a false answer emits nothing, so the subscriber never
            // navigates back.
            return DialogHelper.createConfirmDialog(getContext()).filter(leave -> leave).map(leave -> null);
        } else {
            // While waiting for the verification result, no confirmation is asked
            return Observable.create(new Observable.OnSubscribe<Void>() {
                public static ChangeQuickRedirect redirector;

                @Override
                public void call(Subscriber<? super Void> o) {
                    emit(o);
                }

                // Emits one null item and completes at once, so the subscriber navigates back
                // without a dialog.
                public void emit(Subscriber<? super Void> subscriber) {
                    if (PatchProxy.isSupport(new Object[]{subscriber}, this, redirector, false, 10745, new Class[]{Subscriber.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{subscriber}, this, redirector, false, 10745, new Class[]{Subscriber.class}, Void.TYPE);
                        return;
                    }
                    subscriber.onStart();
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            });
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, 10726, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, 10726, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        // In edit mode none of the model, listener or countdown setup below runs.
        if (!isInEditMode()) {
            this.registerModel = new RegisterModel(getContext());
            this.backBtn.setOnClickListener(this::onBackClicked);
            // Country code and phone number are joined with no separator, e.g. 86 and 1380000000
            // give 861380000000; the same string is shown and passed to resend.
            String account = this.registerModel.getCountryCode() + this.registerModel.getPhoneNumber();
            this.mobileText.setText(account);
            this.passwordShow.setOnClickListener(this::onPasswordToggleClick);
            this.verifyBtn.setOnClickListener(this::onNextClicked);
            this.resendBtn.setOnClickListener(view -> onResendClicked(account, view));
            // Rechecks the next button after every password edit; the other two callbacks do
            // nothing.
            this.passwordEdit.addTextChangedListener(new TextWatcher() {
                public static ChangeQuickRedirect redirector;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (PatchProxy.isSupport(new Object[]{s}, this, redirector, false, 10748, new Class[]{Editable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{s}, this, redirector, false, 10748, new Class[]{Editable.class}, Void.TYPE);
                    } else {
                        RegisterSceneView.this.updateVerifyButtonState();
                    }
                }
            });
            this.verifyEditText.divisionEdit.addTextChangedListener(new TextWatcher() {
                public static ChangeQuickRedirect redirector;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (PatchProxy.isSupport(new Object[]{s}, this, redirector, false, 10749, new Class[]{Editable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{s}, this, redirector, false, 10749, new Class[]{Editable.class}, Void.TYPE);
                        return;
                    }
                    // Editing the code clears the error mark on the code label before the button
                    // state is rechecked.
                    RegisterSceneView.this.mediaItem.setLabelError(RegisterSceneView.this.getContext(), RegisterSceneView.this.verifyLabel, false);
                    RegisterSceneView.this.updateVerifyButtonState();
                }
            });
            // Listens on the activity's content view so that layout changes, such as the keyboard
            // opening, can scroll the form.
            ViewGroup rootView = (ViewGroup) ActivityHelper.getActivity(getContext()).findViewById(android.R.id.content);
            this.layoutRootView = rootView;
            this.globalLayoutListener = () -> adjustScrollForKeyboard(rootView);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);
            // Opens the keyboard on the code field, sets the initial button state, and starts the
            // resend countdown at once.
            this.mediaItem.showKeyboardNow(this.verifyEditText.divisionEdit);
            updateVerifyButtonState();
            startCountdown();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // The listener is null when attach ran in edit mode or detach already ran, and then there
        // is nothing to remove.
        if (this.globalLayoutListener != null) {
            this.layoutRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this.globalLayoutListener);
            this.globalLayoutListener = null;
            this.layoutRootView = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Records analytics and hides the keyboard before any leave dialog appears; navigation happens
     * only if buildVerifyObservable emits.
     */
    final void onBackClicked(View view) {
        Analytics2.track("clickBackButton");
        Analytics2.track("clickShowPassword", this.showPasswordClicks);
        hideKeyboard();
        buildVerifyObservable().subscribe(this::onRegisterComplete);
    }

    /**
     * Receives the null item from buildVerifyObservable and goes back one scene.
     */
    final void onRegisterComplete(Void aVoid) {
        SceneRouter.of(getContext()).back();
    }

    /**
     * Each press is counted, then the flag is flipped and applied.
     */
    final void onPasswordToggleClick(View view) {
        this.showPasswordClicks++;
        if (this.passwordVisible) {
            this.passwordVisible = false;
            updatePasswordVisibility();
            return;
        }
        this.passwordVisible = true;
        updatePasswordVisibility();
    }

    final void onNextClicked(View view) {
        // Both inputs are trimmed before validation, whereas updateVerifyButtonState measures the
        // untrimmed text.
        String code = this.verifyEditText.getText().trim();
        String password = this.passwordEdit.getText().toString().trim();
        // Only the password length is recorded, never its text.
        Analytics2.track("clickNextButton", password.length());
        Analytics2.track("clickShowPassword", this.showPasswordClicks);
        ConfirmResult confirmResult = this.registerModel.validateInput(code, password);
        if (!confirmResult.success) {
            Analytics2.track("confirmationFailed");
            // Error 11004 marks the code label and refocuses the code field once the dialog
            // closes; any other validation error refocuses the password field instead.
            if (confirmResult.errorCode == 11004) {
                this.mediaItem.setLabelError(getContext(), this.verifyLabel, true);
                DialogHelper.showMessage(getContext(), confirmResult.message).subscribe(closed -> focusVerifyInput(null));
                return;
            }
            DialogHelper.showMessage(getContext(), confirmResult.message).subscribe(closed -> focusPasswordInput(null));
            return;
        }
        // Loading stays visible until the poll or the submission finishes; their error handlers
        // call hideLoading.
        showLoading();
        if (this.waitingForCode) {
            getValidateResult();
        } else {
            submitRegistration(code, password);
        }
    }

    /**
     * Takes a Void so it can serve as a dialog-closed callback; shows the keyboard on the code
     * field.
     */
    final void focusVerifyInput(Void aVoid) {
        this.mediaItem.showKeyboardNow(this.verifyEditText.divisionEdit);
    }

    /**
     * Same as focusVerifyInput, but for the password field.
     */
    final void focusPasswordInput(Void aVoid) {
        this.mediaItem.showKeyboardNow(this.passwordEdit);
    }

    final void onResendClicked(String account, View view) {
        Analytics2.track("clickProactiveConfirmationButton");
        hideKeyboard();
        // Clears the old code before requesting a new one; the request runs on an IO thread and
        // its result is handled on the main thread.
        this.verifyEditText.setText("");
        addSubscription(this.registerModel.sendVerifyCode(account).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2<Void>() {
            public static ChangeQuickRedirect redirector;

            @Override
            public void onCompleted() {
                if (PatchProxy.isSupport(new Object[0], this, redirector, false, 10747, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, redirector, false, 10747, new Class[0], Void.TYPE);
                } else {
                    // A successful send restarts the countdown from its current value, which is 60
                    // after a finished or stopped run.
                    RegisterSceneView.this.startCountdown();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, redirector, false, 10746, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, redirector, false, 10746, new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                RegisterSceneView.this.hideLoading();
                // A failed send hides loading and shows the mapped error message; the dialog
                // result is ignored.
                DialogHelper.showError(RegisterSceneView.this.getContext(), ErrorMessages.getMessage(RegisterSceneView.this.getContext(), e)).subscribe(new SimpleSubscriber2<>());
            }
        }));
    }

    private void updatePasswordVisibility() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, 10729, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, 10729, new Class[0], Void.TYPE);
            return;
        }
        // The caret position is saved before switching the transformation method and restored
        // afterwards in both branches, so toggling keeps the cursor where it was.
        int start = this.passwordEdit.getSelectionEnd();
        if (this.passwordVisible) {
            this.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            this.passwordShow.setImageResource(R.drawable.ic_unhide);
            this.passwordEdit.setSelection(start);
            return;
        }
        this.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.passwordShow.setImageResource(R.drawable.ic_hide);
        this.passwordEdit.setSelection(start);
    }

    /**
     * Handles the answer to the SMS-sent confirmation. On yes, the countdown is stopped, the code
     * held by the model is filled in and locked, the resend button is blanked and disabled, and
     * the title changes. On no, waitingForCode is cleared so next submits directly.
     */
    final void onSendCodeResult(Boolean sent) {
        if (sent.booleanValue()) {
            hideLoading();
            stopCountdown();
            this.verifyEditText.setText(this.registerModel.getVerifyCode());
            this.verifyEditText.divisionEdit.setEnabled(false);
            // Focus moves to the next button, so the locked code field no longer holds input.
            this.verifyBtn.requestFocus();
            this.resendBtn.setEnabled(false);
            this.resendBtn.setText("");
            this.resendBtn.setBackgroundDrawable(null);
            this.mediaItem.setLabelError(getContext(), this.verifyLabel, false);
            this.titleView.setText("\u8f93\u5165\u9a8c\u8bc1\u7801");
            // INVISIBLE keeps the number's space in the layout. The 5th poll failure sets it
            // back to VISIBLE.
            this.mobileText.setVisibility(View.INVISIBLE);
            this.verifyEditText.setCursorActive(false);
            return;
        }
        this.waitingForCode = false;
    }

    /**
     * Runs once per countdown tick and returns true only when the count has reached 0. Example:
     * starting at 60, ticks 0 to 59 show 60 down to 1; tick 60 finds 0, re-enables resend, and
     * returns true.
     */
    private boolean tickCountdown() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, 10730, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, redirector, false, 10730, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The code field is enabled again on every tick, before the count is checked.
        this.verifyEditText.divisionEdit.setEnabled(true);
        if (this.countdownSeconds > 0) {
            this.resendBtn.setEnabled(false);
            TextView textView = this.resendBtn;
            Context context = getContext();
            int textRes = R.string.auth_button_willVerifyViaMessage;
            int remaining = this.countdownSeconds;
            // The value is shown before it is decremented, so the first label reads the full
            // count.
            this.countdownSeconds = remaining - 1;
            textView.setText(context.getString(textRes, Integer.valueOf(remaining)));
            return false;
        }
        this.resendBtn.setEnabled(true);
        this.resendBtn.setText(getContext().getString(R.string.auth_action_verifyViaMessage_title));
        return true;
    }

    private void startCountdown() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, 10731, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, 10731, new Class[0], Void.TYPE);
            return;
        }
        // Ticks start immediately and repeat each second; ticks that arrive while the main thread
        // is still behind are dropped rather than queued.
        this.countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2() {
            public static ChangeQuickRedirect redirector;

            @Override
            public void onNext(Object o) {
                onTick((Long) o);
            }

            public void onTick(Long tick) {
                if (PatchProxy.isSupport(new Object[]{tick}, this, redirector, false, 10750, new Class[]{Long.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tick}, this, redirector, false, 10750, new Class[]{Long.class}, Void.TYPE);
                } else if (RegisterSceneView.this.tickCountdown()) {
                    unsubscribe();
                    RegisterSceneView.this.countdownSeconds = 60;
                }
            }
        });
        // Kept in countdownSubscription for stopCountdown and also handed to addSubscription.
        addSubscription(this.countdownSubscription);
    }

    private void stopCountdown() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, 10732, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, 10732, new Class[0], Void.TYPE);
        } else if (this.countdownSubscription != null) {
            this.countdownSubscription.unsubscribe();
            this.countdownSubscription = null;
            this.countdownSeconds = 60;
        }
    }

    // Polls for the verification result, retrying every 2 seconds until the 5th failure
    private void getValidateResult() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, 10733, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, 10733, new Class[0], Void.TYPE);
        } else {
            // Each attempt is a new subscription: the check runs on an IO thread and results come
            // back on the main thread.
            addSubscription(this.registerModel.checkVerifyResult().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2<Void>() {
                public static ChangeQuickRedirect redirector;

                @Override
                public void onCompleted() {
                    if (PatchProxy.isSupport(new Object[0], this, redirector, false, 10752, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, redirector, false, 10752, new Class[0], Void.TYPE);
                        return;
                    }
                    Logger2.log(RegisterSceneView.TAG, "\u8f6e\u8be2\u83b7\u53d6\u9a8c\u8bc1\u7ed3\u679c\uff0c complete!!!");
                    // Success resets the poll count and the waiting flag, then submits using the
                    // current trimmed inputs.
                    RegisterSceneView.this.verifyPollCount = 0;
                    RegisterSceneView.this.waitingForCode = false;
                    RegisterSceneView.this.submitRegistration(RegisterSceneView.this.verifyEditText.getText().trim(), RegisterSceneView.this.passwordEdit.getText().toString().trim());
                }

                // Dialog callback that reopens the keyboard on the code field.
                final void focusVerifyInput2(Void ignored) {
                    RegisterSceneView.this.mediaItem.showKeyboardNow(RegisterSceneView.this.verifyEditText.divisionEdit);
                }

                // Posted as the delayed retry; starts a fresh poll.
                final void retryValidate() {
                    RegisterSceneView.this.getValidateResult();
                }

                @Override
                public void onError(Throwable e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, redirector, false, 10751, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, redirector, false, 10751, new Class[]{Throwable.class}, Void.TYPE);
                        return;
                    }
                    Logger2.log(RegisterSceneView.TAG, "\u8f6e\u8be2\u83b7\u53d6\u9a8c\u8bc1\u7ed3\u679c \uff1a " + RegisterSceneView.this.verifyPollCount);
                    RegisterSceneView registerSceneView = RegisterSceneView.this;
                    // The count rises before the check: the first error makes it 1, errors 1 to 4
                    // each schedule another attempt, and the 5th gives up, so at most five polls
                    // run.
                    registerSceneView.verifyPollCount = registerSceneView.verifyPollCount + 1;
                    if (registerSceneView.verifyPollCount == 5) {
                        RegisterSceneView.this.verifyPollCount = 0;
                        RegisterSceneView.this.hideLoading();
                        RegisterSceneView.this.waitingForCode = false;
                        // Giving up restores the form: title, visible number, enabled resend and
                        // an editable code field.
                        RegisterSceneView.this.titleView.setText(RegisterSceneView.this.getResources().getString(R.string.auth_registerView_didSentVerifyCode));
                        RegisterSceneView.this.mobileText.setVisibility(View.VISIBLE);
                        RegisterSceneView.this.resendBtn.setEnabled(true);
                        RegisterSceneView.this.resendBtn.setText(RegisterSceneView.this.getContext().getString(R.string.auth_action_verifyViaMessage_title));
                        RegisterSceneView.this.verifyEditText.divisionEdit.setEnabled(true);
                        // Error 20006 marks the code label, shows a fixed alert and refocuses the
                        // code field; other errors show the exception's own message.
                        if ((e instanceof EPServerError) && ((EPServerError) e).getErrorCode() == 20006) {
                            RegisterSceneView.this.mediaItem.setLabelError(RegisterSceneView.this.getContext(), RegisterSceneView.this.verifyLabel, true);
                            Analytics2.track("confirmationFailed");
                            DialogHelper.alertError(RegisterSceneView.this.getContext(), R.string.auth_alert_didNotVerifyViaMessage_title).subscribe(this::focusVerifyInput2);
                            return;
                        }
                        DialogHelper.showError(RegisterSceneView.this.getContext(), e.getMessage()).subscribe(new SimpleSubscriber2<>());
                        return;
                    }
                    // The retry is posted on this view's handler after 2000 ms.
                    RegisterSceneView.this.postDelayed(this::retryValidate, 2000L);
                }
            }));
        }
    }

    final void adjustScrollForKeyboard(ViewGroup rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = this.contentView.getRootView().getHeight();
        // The keyboard counts as open when the hidden area below the visible frame exceeds 15% of
        // the root height; e.g. root 2000 and visible bottom 1200 give 800 > 300. The scroll
        // target is the child's height minus the scroll view's parent height, which brings the
        // bottom of the form into view.
        if (((double) (screenHeight - r.bottom)) > ((double) screenHeight) * 0.15d) {
            this.scrollView.smoothScrollTo(0, this.scrollView.getChildAt(0).getMeasuredHeight() - ((ViewGroup) this.scrollView.getParent()).getMeasuredHeight());
        }
    }

    private void submitRegistration(String code, String password) {
        if (PatchProxy.isSupport(new Object[]{code, password}, this, redirector, false, 10734, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{code, password}, this, redirector, false, 10734, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            addSubscription(this.registerModel.register(code, password).subscribe(new SimpleSubscriber2() {
                public static ChangeQuickRedirect redirector;

                final void focusVerifyInput(Void ignored) {
                    RegisterSceneView.this.mediaItem.showKeyboardNow(RegisterSceneView.this.verifyEditText.divisionEdit);
                }

                final void refocusVerifyInput(Void aVoid) {
                    RegisterSceneView.this.mediaItem.showKeyboardNow(RegisterSceneView.this.verifyEditText.divisionEdit);
                }

                @Override
                public void onNext(Object o) {
                    onLoginSuccess((LoginResult) o);
                }

                // On success the event is recorded and the returned account is saved through the
                // model.
                public void onLoginSuccess(LoginResult account) {
                    if (PatchProxy.isSupport(new Object[]{account}, this, redirector, false, 10756, new Class[]{LoginResult.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{account}, this, redirector, false, 10756, new Class[]{LoginResult.class}, Void.TYPE);
                        return;
                    }
                    Analytics2.track("confirmationSucceeded");
                    RegisterSceneView.this.registerModel.saveAccount(account);
                }

                @Override
                public void onError(Throwable e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, redirector, false, 10755, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, redirector, false, 10755, new Class[]{Throwable.class}, Void.TYPE);
                        return;
                    }
                    // Any error other than server error 20006 shows a mapped message and refocuses
                    // the code field; 20006 marks the label and shows a fixed alert. In both cases
                    // loading is then hidden.
                    if (!(e instanceof EPServerError) || ((EPServerError) e).getErrorCode() != 20006) {
                        DialogHelper.showMessage(RegisterSceneView.this.getContext(), ErrorMessages.getMessage(RegisterSceneView.this.getContext(), e)).subscribe(closed -> refocusVerifyInput(null));
                    } else {
                        Analytics2.track("confirmationFailed");
                        RegisterSceneView.this.mediaItem.setLabelError(RegisterSceneView.this.getContext(), RegisterSceneView.this.verifyLabel, true);
                        DialogHelper.alertError(RegisterSceneView.this.getContext(), R.string.auth_alert_didNotVerifyViaMessage_title).subscribe(this::focusVerifyInput);
                    }
                    RegisterSceneView.this.hideLoading();
                }
            }));
        }
    }

    private void updateVerifyButtonState() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, 10735, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, 10735, new Class[0], Void.TYPE);
        } else if (this.verifyEditText.getText().length() < 4 || this.passwordEdit.getText().toString().length() < 8) {
            this.verifyBtn.setEnabled(false);
        } else {
            this.verifyBtn.setEnabled(true);
        }
    }
}
