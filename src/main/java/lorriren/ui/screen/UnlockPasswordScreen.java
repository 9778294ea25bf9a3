/*
 * Runs a four-digit unlock keypad on the activity's window. Each digit tap lights the next
 * indicator and appends the key's text, and the fourth digit publishes the code through
 * passwordComplete. The cancel key doubles as a clear key: it wipes partial input when there is
 * any and otherwise publishes a cancel event. Callers answer a rejected code by calling
 * passwordWrong, which resets the input and shows an error message.
 */
package lorriren.ui.screen;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.ui.Screen;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class UnlockPasswordScreen extends Screen implements View.OnClickListener {

    @Bind(R.id.tv_set_password_info) TextView tvSetPasswordInfo;
    @Bind(R.id.vw_password_1) View vwPassword1;
    @Bind(R.id.vw_password_2) View vwPassword2;
    @Bind(R.id.vw_password_3) View vwPassword3;
    @Bind(R.id.vw_password_4) View vwPassword4;
    @Bind(R.id.tv_password_1) TextView tvPassword1;
    @Bind(R.id.tv_password_2) TextView tvPassword2;
    @Bind(R.id.tv_password_3) TextView tvPassword3;
    @Bind(R.id.tv_password_4) TextView tvPassword4;
    @Bind(R.id.tv_password_5) TextView tvPassword5;
    @Bind(R.id.tv_password_6) TextView tvPassword6;
    @Bind(R.id.tv_password_7) TextView tvPassword7;
    @Bind(R.id.tv_password_8) TextView tvPassword8;
    @Bind(R.id.tv_password_9) TextView tvPassword9;
    @Bind(R.id.tv_password_0) TextView tvPassword0;
    @Bind(R.id.tv_password_cancel) TextView tvPasswordCancel;
    @Bind(R.id.tv_retrieve_password) TextView tvPasswordRetrieve;

    /**
     * Each subject pushes only to current subscribers; events sent before a caller subscribes are
     * not replayed.
     */
    private PublishSubject<String> passwordComplete = PublishSubject.create();
    private PublishSubject<Void> passwordCancel = PublishSubject.create();
    private PublishSubject<Void> passwordRetrieve = PublishSubject.create();

    /**
     * Number of digits entered in the current round, from 0 to 3; it drops back to 0 on the fourth
     * digit.
     */
    private int passwordBitCount = 0;
    private StringBuilder passwordString = new StringBuilder(4);
    private Activity activity;

    public UnlockPasswordScreen(Activity activity) {
        this.activity = activity;
        // Views are found in the whole window's decor view, so the keypad must already be in the
        // activity's layout before construction.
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

    public Observable<String> passwordComplete() {
        // Completed codes are delivered on the IO scheduler, so subscribers must switch back to
        // the main thread before touching views.
        return passwordComplete.observeOn(Schedulers.io());
    }

    public Observable<Void> passwordCancel() {
        // Cancel and retrieve events arrive on the main thread, so their handlers may update the
        // UI directly.
        return passwordCancel.observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Void> passwordRetrieve() {
        return passwordRetrieve.observeOn(AndroidSchedulers.mainThread());
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_password_1:
            case R.id.tv_password_2:
            case R.id.tv_password_3:
            case R.id.tv_password_4:
            case R.id.tv_password_5:
            case R.id.tv_password_6:
            case R.id.tv_password_7:
            case R.id.tv_password_8:
            case R.id.tv_password_9:
            case R.id.tv_password_0:
                passwordInput((TextView) view);
                break;
            case R.id.tv_password_cancel:
                clickCancel();
                break;
            case R.id.tv_retrieve_password:
                passwordRetrieve.onNext(null);
                break;
            default:
                // Only the twelve keys registered in the constructor use this listener, so any
                // other view id is rejected.
                throw new IllegalArgumentException("unknown view");
        }
    }

    private void passwordInput(TextView view) {
        // The count picks which indicator to light: 0 lights the first, 1 the second, 2 the third,
        // and any other value the fourth.
        if (passwordBitCount == 0) {
            vwPassword1.setSelected(true);
            passwordBitCount++;
            passwordString.append(view.getText());
        } else if (passwordBitCount == 1) {
            vwPassword2.setSelected(true);
            passwordBitCount++;
            passwordString.append(view.getText());
        } else if (passwordBitCount == 2) {
            vwPassword3.setSelected(true);
            passwordBitCount++;
            passwordString.append(view.getText());
        } else {
            vwPassword4.setSelected(true);
            // On the fourth digit the count wraps to 0, while the string and the lit indicators
            // keep the full code until passwordWrong or a clear resets them.
            passwordBitCount = 0;
            passwordString.append(view.getText());
            passwordComplete.onNext(passwordString.toString());
        }
        // Once any digit has been entered, the cancel key reads clear.
        tvPasswordCancel.setText(R.string.clear);
    }

    private void clickCancel() {
        // With digits entered, a press clears them and restores the cancel label; a press with
        // nothing entered emits the cancel event.
        if (passwordString.length() > 0) {
            resetEnviron();
            tvPasswordCancel.setText(R.string.cancel);
        } else {
            passwordCancel.onNext(null);
        }
    }

    /**
     * The owner calls this after rejecting a code: it clears the input, shows the wrong-password
     * message and resets the key label.
     */
    public void passwordWrong() {
        resetEnviron();
        tvSetPasswordInfo.setText(R.string.password_wrong);
        tvPasswordCancel.setText(R.string.cancel);
    }

    private void resetEnviron() {
        vwPassword1.setSelected(false);
        vwPassword2.setSelected(false);
        vwPassword3.setSelected(false);
        vwPassword4.setSelected(false);
        passwordBitCount = 0;
        // setLength(0) empties the builder in place for the next attempt.
        passwordString.setLength(0);
    }
}
