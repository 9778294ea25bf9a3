/*
 * Scene for resetting a password with a code sent by the model. A ManualResetPasswordModel is made
 * at construction, widgets and click listeners are bound after inflate, and attaching sends the
 * first code. Each request runs on the io scheduler and reports on the main thread to a subscriber
 * class that updates this view. After a successful send, a once-per-second timer redraws the
 * resend button until the model's countdown reaches zero.
 */
package lorriren.ui.stage.auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.ui.stage.auth.vm.ManualResetPasswordModel;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tc.lorriren.R;

public class ManualResetPasswordSceneView extends AbsActionSceneView {

    ManualResetPasswordModel vm;

    @Bind(R.id.btn_back)
    ImageView btnBack;

    @Bind(R.id.btn_ok)
    Button btnOk;

    @Bind(R.id.code_edit)
    EditText codeEdit;

    @Bind(R.id.password_edit)
    EditText passwordEdit;

    @Bind(R.id.mobile)
    TextView mobileText;

    @Bind(R.id.resend_btn)
    TextView resendBtn;

    public ManualResetPasswordSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The model exists before inflation, so the listeners and attach can rely on vm.
        init();
    }

    public ManualResetPasswordSceneView(Context context) {
        super(context);
        init();
    }

    private void init() {
        vm = new ManualResetPasswordModel(getContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        btnBack.setOnClickListener(new ResetBackClickListener(this));
        btnOk.setOnClickListener(new ResetOkClickListener(this));
        resendBtn.setOnClickListener(new ResendClickListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }
        // Skipped in the layout editor; otherwise every attach sends a fresh code.
        sendCode();
    }

    private void sendCode() {
        showProgress();
        manage(vm.sendCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SendCodeSubscriber(this)));
    }

    /**
     * Unlike sendCode, no progress is shown; ResendClickListener has already disabled the button,
     * and ResendCodeSubscriber re-enables it on error.
     */
    final  void resendCode() {
        manage(vm.sendCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResendCodeSubscriber(this)));
    }

    final void resetPassword(String code, String password) {
        showProgress();
        manage(vm.resetPassword(code, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResetPasswordSubscriber(this)));
    }

    /**
     * Updates the resend button from the remaining countdown.
     *
     * @return true once the countdown has finished and resending is allowed
     */
    final boolean refreshResend() {
        boolean finish = false;
        // The countdown is read from the model on each call, so timer ticks only trigger redraws;
        // e.g. 42 shows the remaining-time text with the button disabled, while 0 enables it and
        // returns true.
        int remaining = vm.getResendRemainingSeconds();
        if (remaining > 0) {
            resendBtn.setEnabled(false);
            resendBtn.setText(getContext().getString(R.string.resend_code_remain, remaining));
        } else {
            resendBtn.setEnabled(true);
            resendBtn.setText(getContext().getString(R.string.resend_code, remaining));
            finish = true;
        }
        return finish;
    }

    final void startTimer() {
        // The first tick arrives at once, so the button updates immediately, then once a second;
        // ResendTimerSubscriber unsubscribes when refreshResend returns true, and manage holds the
        // subscription meanwhile.
        manage(Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResendTimerSubscriber(this)));
    }
}
