/*
 * Implements the SMS-code login page: the user enters a phone number, requests a code, then logs
 * in or creates an account with it. Sending a code stores the send time in the shared AppModel,
 * and restoreCountdown turns that time into remainingSeconds, so a page rebuilt mid-countdown
 * resumes with the get-SMS button still disabled. A 20013 server error on sending routes through a
 * captcha dialog whose success counts as a sent code. Login first asks whether the number can log
 * in, then either logs in directly or offers to create an account.
 */
package lorriren.ui.feature.auth.view.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import lorriren.R;
import lorriren.AccountManager;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.Analytics2;
import lorriren.ErrorMessages;
import lorriren.AuthApi;
import lorriren.ApiRequest;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import lorriren.model.AppModel;
import lorriren.model.api.response.NCheckCaptchaResponse;
import lorriren.model.api.response.NMobileCheckResponse;
import lorriren.model.api.response.NResponse;
import lorriren.model.data.LoginResult;
import lorriren.model.error.EPServerError;
import lorriren.common.util.ToastUtils;
import lorriren.commonuilib.widget.DialogHelper;

import java.util.concurrent.TimeUnit;

public class SmsLoginItemView extends AbsLoginPageView {

    /**
     * Checks run in order: empty number, then format, then button state. While the countdown has
     * disabled tvGetSms a tap only reports remainingSeconds; otherwise a code is requested.
     */
    @OnClick(R.id.tv_get_sms) public void onClickGetSms(final View view) {
        if (TextUtils.isEmpty(getPhoneNumber())) {
            ToastUtils.show(getContext(), R.string.error_mobile_empty);
            return;
        }
        if (!isPhoneValid()) {
            ToastUtils.show(getContext(), "手机号格式出错");
            return;
        }
        if (view.isEnabled()) {
            requestSmsCode();
        } else {
            ToastUtils.show(getContext(), "验证码已发送，请" + remainingSeconds + "秒后重试");
        }
    }

    @BindView(R.id.tv_get_sms) TextView tvGetSms;
    @BindView(R.id.edit_sms) EditText editSms;
    protected final AppModel appModel;

    /**
     * Seconds left before another code may be requested; each countdown tick pre-decrements it,
     * and it is reset to totalSeconds whenever no valid send time is stored.
     */
    protected int remainingSeconds;
    /**
     * Held so startCountdown can dispose a running timer before starting another, which keeps two
     * timers from decrementing remainingSeconds at once.
     */
    protected Disposable countdownSubscription;
    private final int totalSeconds = 60;

    public SmsLoginItemView(Context context) {
        this(context, null);
    }

    public SmsLoginItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SmsLoginItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        appModel = (AppModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_APP_MODEL);
        setPhoneNumberSyncEvent(PhoneSyncEvents.INSTANCE);

        getViewTreeObserver().addOnGlobalLayoutListener(SmsLoginItemView::noOp);
    }

    private static void noOp() {

    }

    /**
     * restoreCountdown may disable and relabel tvGetSms, so it runs after the parent's
     * onFinishInflate.
     */
    @Override public void onFinishInflate() {
        super.onFinishInflate();
        restoreCountdown();
    }

    // resumes the resend countdown if the last SMS was sent within the countdown window
    public void restoreCountdown() {
        // Elapsed whole seconds decide the state: a code sent 15.9 s ago gives diff 15 and
        // remainingSeconds 45, and 45 ticks run with the button disabled. More than 60 s, or a
        // negative diff from a clock set backwards, clears the stored time. Exactly 60 s gives 0,
        // so the countdown range is empty and the button resets at once.
        long last = appModel.getLastSmsSendTime();
        if (last <= 0) {
            remainingSeconds = totalSeconds;
        } else {
            long diff = (System.currentTimeMillis() - last) / 1000;
            if (diff > totalSeconds || diff < 0) {
                appModel.setLastSmsSendTime(0L);
                remainingSeconds = totalSeconds;
            } else {
                remainingSeconds = totalSeconds - (int) diff;
                setCountdownState(true);
            }
        }
    }

    @Override public CompositeDisposable createSubscriptions() {
        CompositeDisposable sub = new CompositeDisposable(super.createSubscriptions());

        // Each edit of the code field pushes a fresh isLoginEnabled value, so the login button
        // follows the code length as well as the parent's inputs.
        editSms.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                loginBtnEnableSubject.onNext(isLoginEnabled());
            }
        });
        return sub;
    }

    /**
     * loginCallback runs when the mobile check is subscribed and cancelCallback when that check
     * completes or fails, whichever branch handleMobileCheck then takes. Failures of the check are
     * only printed.
     */
    @Override public void onSceneChanged(Action0 loginCallback, Action0 cancelCallback) {
        Analytics2.track("clickLoginButton", "VerificationCode");
        ApiRequest.send(getContext(), 2,
            AccountManager.getInstance().checkMobile(getPhoneNumber(), getCountryCode()))
            .doOnSubscribe(() -> retryCallback(loginCallback))
            .doOnTerminate(() -> cancelCallback(cancelCallback))
            .subscribe(resp -> handleMobileCheck(loginCallback, cancelCallback, resp),
                SmsLoginItemView::logSubscribeError);
    }

    /**
     * Runs the callback only when it is non-null; retryCallback, dismissCallback, confirmCallback,
     * skipCallback and closeCallback follow the same pattern under other names.
     */
    private static void cancelCallback(Action0 cancelCallback) {
        if (cancelCallback != null) {
            cancelCallback.call();
        }
    }

    private static void retryCallback(Action0 retryCallback) {
        if (retryCallback != null) {
            retryCallback.call();
        }
    }

    /**
     * canLogin picks between logging in with the typed code and offering account creation. During
     * login, loginCallback runs again on success and cancelCallback on failure, before results
     * reach the main-thread subscriber.
     */
    private void handleMobileCheck(Action0 loginCallback, Action0 cancelCallback, NMobileCheckResponse resp) {
        if (resp.data.canLogin) {
            // Country code and phone are joined with no separator here, while the analytics label
            // below joins them with a hyphen.
            AuthApi.loginBySms(getCountryCode() + getPhoneNumber(), getSmsText())
                .doOnNext(loginResult -> dismissCallback(loginCallback))
                .doOnError(error -> confirmCallback(cancelCallback))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginResult>() {
                    @Override public void onNext(LoginResult item) {
                        Analytics2.trackWithUser("confirmationSucceeded",
                            getCountryCode() + "-" + getPhoneNumber(), getPhoneNumber());
                        // A null result only shows a toast. Otherwise analytics tags are saved and
                        // the stored send time is cleared, so the next page opened starts with an
                        // enabled button.
                        if (item == null) {
                            ToastUtils.show(getContext(), "token为空!");
                        } else {
                            preferences.putString("temp.analytic_login_method", "phonenumber");
                            preferences.putString("temp.analytic_login_user_type", "oldUser");
                            appModel.setLastSmsSendTime(0L);
                            onLoginResult(item);
                        }
                    }

                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable error) {
                        // Server error 20006 gets a dedicated message and a failure event; any
                        // other error shows its raw message.
                        if (error instanceof EPServerError && (((EPServerError) error).getErrorCode() == 20006)) {
                            Analytics2.trackWith("confirmationFailed");
                            ToastUtils.show(getContext(), R.string.auth_alert_didNotVerifyViaMessage_title);
                        } else {
                            ToastUtils.show(getContext(), error.getMessage());
                        }
                    }
                });
        } else {
            Analytics2.track("createNewAccountShow", "show");
            View dialogContent = LayoutInflater.from(getContext()).inflate(R.layout.dialog_new_account_hint, null);
            Disposable subscription = DialogHelper.create(getContext(), dialogContent)
                .subscribe(selected -> handleCreateAccountChoice(loginCallback, cancelCallback, selected));
            // Added to subscriptions so the dialog's stream is disposed along with the view's
            // other streams.
            subscriptions.add(subscription);
        }
    }

    private static void dismissCallback(Action0 loginCallback) {
        if (loginCallback != null) {
            loginCallback.call();
        }
    }

    private static void confirmCallback(Action0 errCallback) {
        if (errCallback != null) {
            errCallback.call();
        }
    }

    /**
     * A true choice creates the account; createAccount takes the code first and the number second,
     * the reverse of loginBySms. A false choice is only tracked.
     */
    private void handleCreateAccountChoice(Action0 loginCallback, Action0 cancelCallback, Boolean selected) throws Exception {
        if (selected) {
            Analytics2.track("createNewAccountShow", "confirm");
            AuthApi.createAccount(getSmsText(), getCountryCode() + getPhoneNumber())
                .doOnNext(lr -> skipCallback(loginCallback))
                .doOnError(ignore -> closeCallback(cancelCallback))
                .subscribe(this::onNewUserConfirmed, this::onConfirmError);
        } else {
            Analytics2.track("createNewAccountShow", "cancel");
        }
    }

    private static void skipCallback(Action0 callback) {
        if (callback != null) {
            callback.call();
        }
    }

    private static void closeCallback(Action0 callback) {
        if (callback != null) {
            callback.call();
        }
    }

    /**
     * Mirrors the success branch of handleMobileCheck, but tags the user type as newUser.
     */
    private void onNewUserConfirmed(LoginResult loginResult) {
        Analytics2.trackNewUser("confirmationSucceeded");
        preferences.putString("temp.analytic_login_method", "phonenumber");
        preferences.putString("temp.analytic_login_user_type", "newUser");

        appModel.setLastSmsSendTime(0L);
        onLoginResult(loginResult);
    }

    /**
     * Unlike the login path, errors other than 20006 are shown through ErrorMessages.fromError
     * rather than as the raw message.
     */
    private void onConfirmError(Throwable error) {
        if (error instanceof EPServerError && (((EPServerError) error).getErrorCode() == 20006)) {
            Analytics2.trackNewUser("confirmationFailed");
            ToastUtils.show(getContext(), R.string.auth_alert_didNotVerifyViaMessage_title);
        } else {
            ToastUtils.show(getContext(), ErrorMessages.fromError(getContext(), error));
        }
    }

    private static void logSubscribeError(Throwable error) {
        error.printStackTrace();
    }

    @Override public void focusPhoneInput() {
        super.focusPhoneInput();
        showKeyboard(editSms);
    }

    @Override public Observable<Boolean> getLoginBtnEnableEvent() {
        // The parent's emitted value is discarded and recomputed, so each event also reflects the
        // code length.
        return super.getLoginBtnEnableEvent().map(sth -> isLoginEnabled());
    }

    @Override public boolean isLoginEnabled() {
        // A 3-character code keeps login disabled and 4 or more enables it, provided the parent's
        // checks pass.
        return super.isLoginEnabled() && getSmsText().length() >= 4;
    }

    public String getSmsText() {
        return editSms.getText().toString();
    }

    private void setCountdownState(boolean enabled) {
        // true dims and disables the button and starts the timer; false, reached when the
        // countdown completes, restores full opacity, clickability and the original label.
        if (enabled) {
            tvGetSms.setAlpha(0.5f);
            tvGetSms.setClickable(false);
            tvGetSms.setEnabled(false);
            startCountdown();
        } else {
            tvGetSms.setAlpha(1);
            tvGetSms.setClickable(true);
            tvGetSms.setEnabled(true);
            tvGetSms.setText(getContext().getString(R.string.account_btn_get_sms));
        }
    }

    private void startCountdown() {
        // Clamps the count into 0..totalSeconds so the range below is never negative or longer
        // than one window.
        if (remainingSeconds > totalSeconds || remainingSeconds < 0) {
            remainingSeconds = totalSeconds;
        }

        // After any running timer is disposed, the zip emits one label per second until the range
        // runs out: starting at 45 it shows 45 on subscribe, 44 after one second and 0 after 45,
        // then it completes and resetGetSmsButton re-enables the button.
        if (countdownSubscription != null && !countdownSubscription.isDisposed()) {
            countdownSubscription.dispose();
        }

        // one tick per second, counting remainingSeconds down to zero
        countdownSubscription = Observable.zip(Observable.range(0, remainingSeconds),
            Observable.interval(1L, TimeUnit.SECONDS), (integer, aLong) -> "重新发送(" + (--remainingSeconds) + ")")
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(this::showCountdownText)
            .doOnSubscribe(this::showRemaining)
            .doOnComplete(this::resetGetSmsButton)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(SmsLoginItemView::ignoreCountdown, SmsLoginItemView::logCountdownError);
        // Joining subscriptions lets disposal of the view's streams stop the timer too.
        subscriptions.add(countdownSubscription);
    }

    private void showCountdownText(String text) throws Exception {
        tvGetSms.setText(text);
    }

    private void showRemaining(Disposable s) throws Exception {
        tvGetSms.setText("重新发送(" + remainingSeconds + ")");
    }

    private void resetGetSmsButton() throws Exception {
        setCountdownState(false);
    }

    private static void ignoreCountdown(String ignore) throws Exception {
    }

    private static void logCountdownError(Throwable err) throws Exception {
        err.printStackTrace();
    }

    public void onSmsSent() {
        ToastUtils.show(getContext(), R.string.account_toast_send_captcha_code_success);
        // Storing the current time makes restoreCountdown compute diff 0, so a full 60-second
        // countdown starts.
        appModel.setLastSmsSendTime(System.currentTimeMillis());
        restoreCountdown();
    }

    private void requestSmsCode() {
        // Any successful response counts as a sent code; its body is not read.
        AuthApi.checkMobile(getContext(), getCountryCode() + getPhoneNumber())
            .subscribeOn(Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(this::onSmsRequested, this::onSendError);
    }

    private void onSmsRequested(NResponse response) {
        onSmsSent();
    }

    private void onSendError(Throwable error) {
        // Error code 20013 requires captcha verification before sending. Other server errors are
        // shown. Errors that are not server errors are shown as a general error message.
        if (error instanceof EPServerError && ((EPServerError) error).getErrorCode() == 20013) {
            showCaptchaVerify();
        } else if (error instanceof EPServerError) {
            ToastUtils.show(getContext(), ((EPServerError) error).getMessage());
        } else {
            ToastUtils.show(getContext(), ErrorMessages.fromError(getContext(), error));
        }
    }

    public void showCaptchaVerify() {
        // Each call opens a new captcha dialog; a verified result is handled like a sent code.
        CaptchaVerifier.show(getContext(), getPhoneNumber(), getCountryCode())
            .toObservable()
            .subscribe(this::onCaptchaVerified, this::onCaptchaVerifyError);
    }

    private void onCaptchaVerified(NCheckCaptchaResponse resp) throws Exception {
        onSmsSent();
    }

    private void onCaptchaVerifyError(Throwable error) throws Exception {
        // Server errors are shown and the dialog reopens for another try; other errors end the
        // flow without a message.
        if (error instanceof EPServerError) {
            ToastUtils.show(getContext(), error.getMessage());
            showCaptchaVerify();
        }
    }
}
