/*
 * Drives the reset-password screen. Once attached, it creates a ResetPasswordViewModel, shows its
 * mobile number, and wires the back, submit and resend buttons to it. Submitting checks code and
 * password locally, runs the reset on the io scheduler, and returns to login on success. A
 * one-second ticker, started on attach and again after each resend, keeps the resend button
 * disabled and labelled with the remaining seconds until the view model reports none left. Every
 * subscription is passed to the inherited manage.
 */
package lorriren.ui.stage.auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.ui.data.ValidateResult;
import lorriren.ui.stage.auth.vm.ResetPasswordViewModel;
import lorriren.util.ErrorDisplay;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import solid.rx.EmptySubscriber;
import solid.rx.IgnoreErrorSubscriber;
import solid.util.ToastUtils;

import tc.lorriren.R;

public final class ResetPasswordSceneView extends AbsActionSceneView {

    @Bind(R.id.back_btn)
    View backBtn;
    @Bind(R.id.btn)
    View btn;
    @Bind(R.id.code_edit)
    EditText codeEdit;
    @Bind(R.id.password_edit)
    EditText passwordEdit;
    @Bind(R.id.mobile)
    TextView mobileText;
    @Bind(R.id.resend_btn)
    TextView resendBtn;
    ResetPasswordViewModel vm;

    public ResetPasswordSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding right after inflation makes the @Bind fields usable before onAttachedToWindow
        // reads them.
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // In the layout editor no view model is created, so all setup is skipped.
        if (isInEditMode())
            return;

        // The view model must exist before startTimer, because the first tick reads its remaining
        // seconds at once.
        vm = new ResetPasswordViewModel(getContext());
        startTimer();

        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                vm.goBack();
            }
        });

        mobileText.setText(vm.getMobile());

        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the code is trimmed; the password is passed exactly as typed, so leading or
                // trailing spaces are part of it.
                final String code = codeEdit.getText().toString().trim();
                final String password = passwordEdit.getText().toString();

                ValidateResult validateResult = vm.validate(code, password);
                // A failed check shows errMsg as a toast and sends no request.
                if (!validateResult.ok) {
                    ToastUtils.show(getContext(), validateResult.errMsg);
                    return;
                }

                showProgress();
                manage(vm.resetPassword(code, password)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EmptySubscriber<Object>() {
                            @Override
                            public void onError(Throwable e) {
                                // The form comes back only on error; on success the scene leaves
                                // for login instead.
                                showContent();
                                ToastUtils.show(getContext(), ErrorDisplay.getHumanString(e));
                            }

                            @Override
                            public void onCompleted() {
                                ToastUtils.show(getContext(), R.string.reset_password_success);
                                vm.goBackToLogin();
                            }
                        }));
            }
        });

        resendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled at once so repeated taps cannot start more requests while
                // one is running; the timer re-enables it later.
                resendBtn.setEnabled(false);
                manage(vm.resendCode()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EmptySubscriber<Object>() {
                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.show(getContext(), ErrorDisplay.getHumanString(e));
                                // The countdown restarts on both outcomes, so the button's state
                                // is recomputed from the view model instead of staying disabled.
                                startTimer();
                            }

                            @Override
                            public void onCompleted() {
                                startTimer();
                            }
                        }));
            }
        });
    }

    // Returns true once the resend countdown has run out.
    boolean refreshResend() {
        // Example: with 30 seconds left the button stays disabled and shows the remain text with
        // 30; at 0 or below it is enabled, shows the plain resend text, and true is returned.
        int remainSeconds = vm.getResendRemainingSeconds();
        boolean end = false;
        if (remainSeconds > 0) {
            resendBtn.setEnabled(false);
            resendBtn.setText(getContext().getString(R.string.resend_code_remain, remainSeconds));
        } else {
            resendBtn.setEnabled(true);
            resendBtn.setText(getContext().getString(R.string.resend_code, remainSeconds));
            end = true;
        }
        return end;
    }

    void startTimer() {
        // An initial delay of 0 makes the first tick come at once, then one per second; ticks are
        // moved to the main thread because refreshResend changes the button.
        manage(Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        // Each ticker unsubscribes itself once the countdown ends, and a later
                        // resend starts a fresh one.
                        if (refreshResend())
                            unsubscribe();
                    }
                }));
    }
}
