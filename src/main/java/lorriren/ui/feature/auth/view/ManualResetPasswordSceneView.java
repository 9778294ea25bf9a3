/*
 * Runs the screen for resetting a password with an SMS code. Attaching sends a code and shows the
 * mobile number the model then reports. The user enters the code and a new password, and OK
 * validates both before asking the model to reset. ManualResetPasswordModel does the work: each
 * request subscribes on the io scheduler, is observed on the main thread, and is handed to
 * addSubscription. After each successful send, a one-second countdown keeps the resend button
 * disabled until the model reports no seconds left.
 */
package lorriren.ui.feature.auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.ui.data.ValidateResult;
import lorriren.DialogHelper;
import lorriren.ErrorMessages;
import rx.schedulers.Schedulers;
import rx.Observable;
import lorriren.R;
import lorriren.ui.stage.auth.vm.ManualResetPasswordModel;
import lorriren.ToastHelper;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.SimpleSubscriber2;
import lorriren.SimpleSubscriber2;

import java.util.concurrent.TimeUnit;

public class ManualResetPasswordSceneView extends AbsActionSceneView {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.resend_btn)
    TextView resendBtn;
    @BindView(R.id.code_edit)
    EditText codeEdit;
    @BindView(R.id.password_edit)
    EditText passwordEdit;
    @BindView(R.id.mobile)
    TextView mobileText;

    /**
     * Created in the constructors, so it exists before onFinishInflate and onAttachedToWindow use
     * it.
     */
    private ManualResetPasswordModel presenter;

    public ManualResetPasswordSceneView(Context context) {
        super(context);
        initPresenter();
    }

    public ManualResetPasswordSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPresenter();
    }

    private void initPresenter() {
        presenter = new ManualResetPasswordModel(getContext());
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Fields must be bound before the listeners below use them; the listeners are set by hand
        // here rather than through click annotations.
        ButterKnife.bind(this);
        codeEdit.requestFocus();

        btnBack.setOnClickListener(this::onBackClick);
        btnOk.setOnClickListener(this::onOkClick);
        resendBtn.setOnClickListener(this::onResendClick);
    }

    final void onBackClick(View view) {
        hideKeyBoard();
        // Only a true result passes the filter and leaves the screen; any other result keeps the
        // user here.
        DialogHelper.createConfirmDialog(getContext())
                .filter(confirmed -> confirmed).subscribe(confirmed -> onSubmitResult(null));
    }

    final void onSubmitResult(Void aVoid) {
        presenter.goBack();
    }

    final void onOkClick(View view) {
        // Only the code is trimmed; the password goes on with any surrounding spaces, exactly as
        // typed.
        String code = codeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        ValidateResult result = presenter.validate(code, password);
        // On failure only the validator's message is shown and no request is made.
        if (!result.ok) {
            DialogHelper
                    .showError(getContext(), result.errMsg)
                    .subscribe(new SimpleSubscriber2<>());
        } else {
            submitPasswordReset(code, password);
        }
    }

    final void onResendClick(View view) {
        // Disabled before the request so repeated taps cannot send again; an error or the
        // countdown reaching zero enables it again.
        resendBtn.setEnabled(false);
        resendCode();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Skipped in the layout editor, where no code should be sent.
        if (!isInEditMode()) {
            loadMobileNumber();
        }
    }

    private void loadMobileNumber() {
        showProgress();
        // The mobile number is read only after this send completes.
        addSubscription(presenter
                .sendCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber2<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        DialogHelper.showError(getContext(), ErrorMessages.getMessage(getContext(), e))
                                .subscribe(new SimpleSubscriber2<>());
                        // A failed first send leaves the screen, since no code was delivered.
                        presenter.goBack();
                    }

                    @Override
                    public void onCompleted() {
                        hideProgress();
                        mobileText.setText(presenter.getMobile());
                        startCountdown();
                    }
                }));
    }

    private void resendCode() {
        addSubscription(presenter
                .sendCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber2<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        DialogHelper.showError(getContext(), ErrorMessages.getMessage(getContext(), e))
                                .subscribe(new SimpleSubscriber2<>());
                        // Re-enabled at once on error, since no countdown was started.
                        resendBtn.setEnabled(true);
                    }

                    @Override
                    public void onCompleted() {
                        hideProgress();
                        startCountdown();
                    }
                }));
    }

    private void submitPasswordReset(String code, String password) {
        showProgress();
        addSubscription(presenter
                .resetPassword(code, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber2<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        DialogHelper
                                .showError(getContext(), ErrorMessages.getMessage(getContext(), e))
                                .subscribe(new SimpleSubscriber2<>());
                    }

                    @Override
                    public void onCompleted() {
                        hideProgress();
                        ToastHelper
                                .show(getContext(), R.string.settings_toast_didResetPassword_title)
                                .subscribe(new SimpleSubscriber2<>());
                        // The screen closes only after the reset succeeds; on error the user stays
                        // and can correct the input.
                        presenter.goBack();
                    }
                }));
    }

    private boolean updateResendButton() {
        // For sec = 42 the button is disabled and shows 42 in the will-resend text; for sec = 0 or
        // less it is enabled with the resend label and true is returned, which stops the
        // countdown.
        int sec = presenter.getResendRemainingSeconds();

        boolean isTimeout = false;
        if (sec > 0) {
            resendBtn.setEnabled(false);
            resendBtn.setText(
                    getContext().getString(R.string.auth_button_willResendVerifyCode, sec)
            );
        } else {
            resendBtn.setEnabled(true);
            resendBtn.setText(getContext().getString(R.string.auth_action_resendVerifyCode));
            isTimeout = true;
        }
        return isTimeout;
    }

    // Ticks once a second until the resend button becomes available again.
    private void startCountdown() {
        addSubscription(
                Observable.interval(0L, 1L, TimeUnit.SECONDS)
                        .onBackpressureDrop()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleSubscriber2<Long>() {
                            @Override
                            public void onNext(Long l) {
                                if (updateResendButton()) {
                                    // Stops the interval once the button is enabled, so the timer
                                    // does not keep firing.
                                    unsubscribe();
                                }
                            }
                        }));
    }
}
