/*
 * Runs a four-digit PIN pad: ten digit keys, a cancel/clear key and a retrieve-password key all
 * share one click handler. Digits collect in passwordBuffer while four indicator views light up,
 * and the fourth digit emits the whole code. Cancel first clears a partial entry and emits only
 * when nothing is entered. The three subjects are exposed as observables delivered on the Android
 * main thread.
 */
package lorriren.ui.feature.settings;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ui.base.BaseScreen;

import rx.Observable;

public class UnlockPasswordScreen extends BaseScreen implements View.OnClickListener {

    @BindView(R.id.tv_set_password_info)
    TextView tvSetPasswordInfo;

    @BindView(R.id.vw_password_indicator_1)
    View vwPassword1;
    @BindView(R.id.vw_password_indicator_2)
    View vwPassword2;
    @BindView(R.id.vw_password_indicator_3)
    View vwPassword3;
    @BindView(R.id.vw_password_indicator_4)
    View vwPassword4;

    @BindView(R.id.tv_password_input_1)
    TextView tvPassword1;
    @BindView(R.id.tv_password_input_2)
    TextView tvPassword2;
    @BindView(R.id.tv_password_input_3)
    TextView tvPassword3;
    @BindView(R.id.tv_password_input_4)
    TextView tvPassword4;
    @BindView(R.id.tv_password_input_5)
    TextView tvPassword5;
    @BindView(R.id.tv_password_input_6)
    TextView tvPassword6;
    @BindView(R.id.tv_password_input_7)
    TextView tvPassword7;
    @BindView(R.id.tv_password_input_8)
    TextView tvPassword8;
    @BindView(R.id.tv_password_input_9)
    TextView tvPassword9;
    @BindView(R.id.tv_password_input_0)
    TextView tvPassword0;
    @BindView(R.id.tv_password_cancel)
    TextView tvPasswordCancel;
    @BindView(R.id.tv_retrieve_password)
    TextView tvPasswordRetrieve;

    /**
     * Private subjects; outside code sees them only through the observe methods.
     */
    private rx.subjects.PublishSubject<String> passwordEnteredSubject = rx.subjects.PublishSubject.create();
    private rx.subjects.PublishSubject<Void> cancelSubject = rx.subjects.PublishSubject.create();
    private rx.subjects.PublishSubject<Void> retrieveSubject = rx.subjects.PublishSubject.create();

    // 密码位置
    private int digitCount = 0;
    // 密码缓存
    private StringBuilder passwordBuffer = new StringBuilder(4);

    public UnlockPasswordScreen(Activity activity) {
        // Binds from the activity's decor view, so the layout must already be set; every key then
        // routes to onClick.
        ButterKnife.bind(this, activity.getWindow().getDecorView());
        tvPassword1.setOnClickListener(this);
        tvPassword2.setOnClickListener(this);
        tvPassword3.setOnClickListener(this);
        tvPassword4.setOnClickListener(this);
        tvPassword5.setOnClickListener(this);
        tvPassword6.setOnClickListener(this);
        tvPassword7.setOnClickListener(this);
        tvPassword8.setOnClickListener(this);
        tvPassword9.setOnClickListener(this);
        tvPassword0.setOnClickListener(this);
        tvPasswordCancel.setOnClickListener(this);
        tvPasswordRetrieve.setOnClickListener(this);
    }

    public Observable<String> observePasswordEntered() {
        // observeOn moves delivery to the main thread, so subscribers can touch views whatever
        // thread emits.
        return passwordEnteredSubject.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<Void> observeCancel() {
        return cancelSubject.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<Void> observeRetrieve() {
        return retrieveSubject.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_password_input_1:
            case R.id.tv_password_input_2:
            case R.id.tv_password_input_3:
            case R.id.tv_password_input_4:
            case R.id.tv_password_input_5:
            case R.id.tv_password_input_6:
            case R.id.tv_password_input_7:
            case R.id.tv_password_input_8:
            case R.id.tv_password_input_9:
            case R.id.tv_password_input_0: {
                // The digit appended is the key's own label text, so one path serves all ten keys.
                appendDigit((TextView) v);
                break;
            }
            case R.id.tv_password_cancel: {
                onCancelPressed();
                break;
            }
            case R.id.tv_retrieve_password: {
                retrieveSubject.onNext(null);
                break;
            }
            default: {
                // Only the twelve views registered in the constructor send clicks here; any other
                // view id throws.
                throw new IllegalArgumentException("unknown view");
            }
        }
    }

    private void appendDigit(TextView view) {
        // digitCount selects which indicator to light. Example: keys 1, 2, 3, 4 light indicators 1
        // to 4 and emit "1234".
        if (digitCount == 0) {
            vwPassword1.setSelected(true);
            digitCount++;
            passwordBuffer.append(view.getText());
        } else if (digitCount == 1) {
            vwPassword2.setSelected(true);
            digitCount++;
            passwordBuffer.append(view.getText());
        } else if (digitCount == 2) {
            vwPassword3.setSelected(true);
            digitCount++;
            passwordBuffer.append(view.getText());
        } else {
            vwPassword4.setSelected(true);
            // The count returns to 0, but the buffer and indicators stay as entered until
            // resetPasswordInput runs through showPasswordError or the clear key.
            digitCount = 0;
            passwordBuffer.append(view.getText());
            passwordEnteredSubject.onNext(passwordBuffer.toString());
        }
        // After any digit the cancel key reads as clear; onCancelPressed and showPasswordError set
        // it back.
        tvPasswordCancel.setText(R.string.general_clear);
    }

    private void onCancelPressed() {
        // With input present, the key clears it and goes back to cancel; with none, it emits a
        // cancel event.
        if (passwordBuffer.length() > 0) {
            resetPasswordInput();
            tvPasswordCancel.setText(R.string.general_cancel);
        } else {
            cancelSubject.onNext(null);
        }
    }

    public void showPasswordError() {
        resetPasswordInput();
        // Replaces the info text with the wrong-passcode message; nothing here sets it back.
        tvSetPasswordInfo.setText(R.string.auth_passcodeLock_didNotEnterCorrectPasscode_title);
        tvPasswordCancel.setText(R.string.general_cancel);
    }

    private void resetPasswordInput() {
        vwPassword1.setSelected(false);
        vwPassword2.setSelected(false);
        vwPassword3.setSelected(false);
        vwPassword4.setSelected(false);
        digitCount = 0;
        // setLength(0) empties the buffer while keeping its storage.
        passwordBuffer.setLength(0);
    }

}
