/*
 * Drives the code verification step of registration, with two ways to supply a code. The user can
 * type it and press verify, or press the resend button to have the presenter start SMS
 * verification. When that request completes, codeSent is set, and the next onResume call polls the
 * presenter for the result, retrying up to five times two seconds apart. A successful poll fills
 * in the code and verifies it exactly as a typed code would. A per-second countdown keeps the
 * resend button disabled between attempts, and all subscriptions go through addSubscription.
 */
package lorriren.ui.feature.auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.DialogHelper;
import lorriren.ErrorMessages;
import lorriren.R;
import lorriren.SceneRouter;
import lorriren.ToastHelper;
import lorriren.model.data.LoginResult;
import lorriren.model.error.EPServerError;
import lorriren.ui.feature.auth.presenter.RegisterCodePresenter;
import lorriren.util.analytics.Analytics;
import solid.rx.SimpleSubscriber;
import solid.rx.ValueSubscriber;
import solid.util.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public final class RegisterCodeSceneView extends AbsActionSceneView {
    private static final String TAG = RegisterCodeSceneView.class.getSimpleName();

    private RegisterCodePresenter presenter;
    /**
     * Set only when sendSmsVerification completes; onResume reads and clears it, so one send leads
     * to at most one round of polling.
     */
    private boolean codeSent = false;

    public RegisterCodeSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @BindView(R.id.verify_btn) View verifyBtn;
    @BindView(R.id.code_edit) EditText codeEdit;
    @BindView(R.id.back_btn) View backBtn;
    @BindView(R.id.mobile) TextView mobileText;
    @BindView(R.id.resend_btn) TextView resendBtn;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            this.presenter = new RegisterCodePresenter(getContext());
            Analytics.trackRegisterCodeShown();
            codeEdit.requestFocus();
            backBtn.setOnClickListener(this::onBackClick);
            mobileText.setText(presenter.getMobile());
            verifyBtn.setOnClickListener(this::onVerifyClick);
            resendBtn.setVisibility(VISIBLE);
            startCountdown();
            resendBtn.setOnClickListener(this::onSendCodeClick);
        }
    }

    void onBackClick(View view) {
        hideKeyboard();
        // Only a true answer from the confirm dialog passes the filter and leads to SceneRouter
        // back; a false answer leaves the scene open.
        DialogHelper.createConfirmDialog(getContext()).filter(leave -> leave).subscribe(leave -> onFlowFinished(null));
    }

    void onFlowFinished(Void v) {
        SceneRouter.of(getContext()).back();
    }

    void onVerifyClick(View view) {
        String code = RegisterCodeSceneView.this.codeEdit.getText().toString();
        // Unlike the mobile number in the password scene, the code is not trimmed, so only a truly
        // empty field is rejected here.
        if (TextUtils.isEmpty(code)) {
            ToastHelper.showAlert(getContext(),R.string.error_code_empty).subscribe(new SimpleSubscriber<>());
        } else {
            RegisterCodeSceneView.this.showProgress();
            sendVerificationCode(code);
        }
    }

    void onSendCodeClick(View view) {
        this.addSubscription(this.presenter.sendSmsVerification().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<Void>() {
            @Override
            public void onError(Throwable e) {
                Logger.debug(TAG, "发送短信验证，跳转至手机短信应用发生错误，error!!!" + e.toString());
                ToastHelper.showAlert(getContext(), ErrorMessages.getMessage(getContext(), e)).subscribe(new SimpleSubscriber<>());
            }

            @Override
            public void onCompleted() {
                Logger.debug(TAG, "发送短信验证，跳转至手机短信应用完成, complete!!!");
                codeSent = true;
            }
        }));
    }

    /**
     * The first countdown starts from 15; once it runs out it is reset to 60, so every later
     * countdown is longer.
     */
    int countdown = 15;
    private boolean updateResendButton() {
        if (countdown > 0) {
            resendBtn.setEnabled(false);
            // Post-decrement shows the value before it drops, e.g. countdown 15 shows 15 and
            // leaves 14; ticks show 15 down to 1, and the next tick re-enables the button.
            resendBtn.setText(getContext().getString(R.string.auth_button_willVerifyViaMessage, countdown--));
            return true;
        }else {
            resendBtn.setEnabled(true);
            resendBtn.setText(getContext().getString(R.string.auth_action_verifyViaMessage_title));
            return false;
        }
    }

    private void startCountdown(){
        // interval(0, 1, SECONDS) fires at once and then every second, so the button text is set
        // immediately; ticks are handled on the main thread because they touch views.
        this.addSubscription(Observable.interval(0,1, TimeUnit.SECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ValueSubscriber<Long>(){
            @Override
            public void onNext(Long tick) {
                if (!updateResendButton()) {
                    // countdown finished; the next round counts from 60
                    unsubscribe();
                    countdown = 60;
                }
            }
        }));
    }

    /**
     * Counts failed polls in the current round; reset to 0 after success or after the fifth
     * failure.
     */
    int retryCount = 0;
    private void getValidateResult() {
        this.addSubscription(this.presenter.checkSmsVerification().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<Void>() {
            @Override
            public void onError(Throwable e) {
                Logger.debug(TAG, "轮询获取验证结果 ： " + retryCount);
                // Failures 1 to 4 schedule another poll; the fifth stops polling, hides progress,
                // restarts the countdown and shows an alert.
                if (++retryCount == 5) {
                    retryCount = 0;
                    RegisterCodeSceneView.this.hideProgress();
                    startCountdown();
                    // Server error code 20006 gets a dedicated string resource; any other error
                    // shows its raw message.
                    if (e instanceof EPServerError && ((EPServerError)e).getErrorCode()==20006) {
                        ToastHelper.showAlert(getContext(), R.string.auth_alert_didNotVerifyViaMessage_title).subscribe(new SimpleSubscriber<>());
                    } else {
                        ToastHelper.showAlert(getContext(), e.getMessage()).subscribe(new SimpleSubscriber<>());
                    }
                    Analytics.trackSmsVerifyFailed();
                } else {
                    // postDelayed on this view waits 2000 ms, then getValidateResult adds a fresh
                    // subscription for the next poll.
                    RegisterCodeSceneView.this.postDelayed(this::retryValidation, 2000);
                }
            }

            void retryValidation(){
                getValidateResult();
            }

            @Override
            public void onCompleted() {
                Logger.debug(TAG, "轮询获取验证结果， complete!!!");
                RegisterCodeSceneView.this.hideProgress();
                retryCount = 0;
                // The code comes from the presenter, not the field; the resend button is disabled
                // and shows a check image instead of text.
                String code = RegisterCodeSceneView.this.presenter.getVerifyCode();
                RegisterCodeSceneView.this.codeEdit.setText(code);
                RegisterCodeSceneView.this.verifyBtn.requestFocus();
                resendBtn.setEnabled(false);
                resendBtn.setText("");
                resendBtn.setBackgroundResource(R.drawable.green_check_album);
                Analytics.trackSmsVerifySucceeded();
                sendVerificationCode(code);
            }
        }));
    }

    /**
     * Not an Android View callback, so the owning scene has to call it; the flag is cleared before
     * polling so repeated resumes do not start a second round.
     */
    public void onResume() {
        Logger.debug(TAG, "onResume()");
        if(codeSent){
            codeSent = false;
            RegisterCodeSceneView.this.showProgress();
            getValidateResult();
        }
    }

    private void sendVerificationCode(String code){
        // No schedulers are set here, so verify runs where the presenter's observable runs; on
        // success progress is left showing and the presenter handles the login result.
        this.addSubscription(this.presenter.verify(code).subscribe(new ValueSubscriber<LoginResult>() {
            @Override
            public void onNext(LoginResult authResponse) {
                Analytics.trackRegisterCodeVerified();
                presenter.onLoginSuccess(authResponse);
            }

            @Override
            public void onError(Throwable e) {
                ToastHelper.showAlert(getContext(), ErrorMessages.getMessage(getContext(), e)).subscribe(new SimpleSubscriber<>());
                RegisterCodeSceneView.this.hideProgress();
            }
        }));
    }
}
