/*
 * Verification-code step of mobile registration. On attach it creates the view model, shows the
 * mobile number and starts a one-second timer that keeps the resend button disabled with a
 * countdown until the view model reports no seconds left. Submitting a non-empty code calls
 * register, and success hands off to the view model's exitAndEnterInit; failures show a toast and
 * restore the content. Resend disables the button, requests a new code on an io thread and
 * restarts the countdown when the request completes or fails. Every subscription goes through
 * manage.
 */
package lorriren.ui.stage.auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.model.data.ProfileToken;
import lorriren.ui.stage.auth.vm.RegisterCodeViewModel;
import lorriren.util.ErrorDisplay;
import lorriren.util.analytics.AnalyticKit;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import solid.rx.EmptySubscriber;
import solid.rx.IgnoreErrorSubscriber;
import solid.ui.flow.Stages;
import solid.util.ToastUtils;

import tc.lorriren.R;

public final class RegisterCodeSceneView extends AbsActionSceneView {

    /**
     * Created again on each attach, so it is null until the view is attached outside edit mode.
     */
    RegisterCodeViewModel vm;

    @Bind(R.id.verify_btn)
    View verifyBtn;

    @Bind(R.id.code_edit)
    EditText codeEdit;

    @Bind(R.id.mobile)
    TextView mobileText;

    @Bind(R.id.back_btn)
    View backBtn;

    @Bind(R.id.resend_btn)
    TextView resendBtn;

    public RegisterCodeSceneView(
        Context context,
        AttributeSet attr
    ) {
        super(context, attr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped in the layout editor, where the view model and listeners are not set up.
        if (!isInEditMode()) {
            vm  = new RegisterCodeViewModel(getContext());

            backBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoftKeyboard();
                        Stages.getFlow(getContext()).goBack();
                    }
                }
            );



            // The first tick fires at once (initial delay 0), so the button state is set before
            // the user can tap it.
            startTimer();
            mobileText.setText(vm.getMobile());

            verifyBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String code = codeEdit.getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.show(getContext(), R.string.error_code_empty);
                    } else {
                        // Progress stays on screen on success; only the error path calls
                        // showContent to bring the form back.
                        showProgress();
                        manage(
                            vm.register(code)
                                .subscribe(new IgnoreErrorSubscriber<ProfileToken>() {
                                    @Override
                                    public void onNext(ProfileToken token) {
                                        AnalyticKit.codeSuccess();
                                        vm.exitAndEnterInit();
                                    }


                                    @Override
                                    public void onError(Throwable throwable) {
                                        ToastUtils.show(getContext(), ErrorDisplay.getHumanString(throwable));
                                        showContent();
                                    }
                                }));
                    }
                }
            });

            resendBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabled at once so repeated taps cannot send overlapping requests
                        // before the timer takes over the button state.
                        resendBtn.setEnabled(false);

                        manage(vm.resendCode()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new EmptySubscriber<Void>() {
                                    @Override
                                    public void onError(Throwable e) {
                                        ToastUtils.show(getContext(), ErrorDisplay.getHumanString(e));
                                        // Restarting the timer on error too lets refreshResend
                                        // enable the button again once the count reaches zero;
                                        // without it the button would stay disabled after a failed
                                        // request.
                                        startTimer();
                                    }

                                    @Override
                                    public void onCompleted() {
                                        startTimer();
                                    }
                                }));
                    }
                }
            );

        }
    }

    /**
     * Returns true once the countdown is over. With 42 seconds left the button is disabled and
     * shows resend_code_remain formatted with 42; at 0 or below it is enabled with the plain
     * resend text, and the true result tells the timer to stop.
     */
    final boolean refreshResend() {
        int remainingTime = vm.getResendRemainingSeconds();
        if (remainingTime > 0) {
            resendBtn.setEnabled(false);
            resendBtn.setText(getContext().getString(R.string.resend_code_remain, remainingTime));
            return false;
        } else {
            resendBtn.setEnabled(true);
            resendBtn.setText(getContext().getString(R.string.resend_code));
            return true;
        }
    }

    /**
     * On each tick, running on the main thread, this calls refreshResend, and the subscriber
     * unsubscribes itself once that returns true. A second call while a timer is live starts
     * another timer, and each one stops on its own.
     */
    final void startTimer() {
        manage(
            Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    new IgnoreErrorSubscriber<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            if (refreshResend()) {
                                unsubscribe();
                            }
                        }
                    }
                )
        );
    }
}
