/*
 * Drives a four-digit numeric keypad for choosing a password. Each digit tap appends the key's
 * label to a buffer and lights the next of four indicator views. The fourth tap emits the whole
 * string on passwordComplete and resets the count, but leaves the buffer and indicators for the
 * caller's next step. The caller then calls passwordConfirm, which slides the prompt out and in
 * again for a second entry, or resetPassword when the two entries differ; both clear state through
 * resetEnviron. The cancel key clears a partial entry, or emits on passwordCancel when nothing has
 * been typed.
 */
package lorriren.ui.screen;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.ui.Screen;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class SetPasswordScreen extends Screen implements View.OnClickListener {
    @Bind(R.id.tv_set_password_info)
    TextView tvSetPasswordInfo;
    @Bind(R.id.ll_password_info_container)
    LinearLayout llPasswordInfoContainer;
    @Bind(R.id.vw_password_1)
    View vwPassword1;
    @Bind(R.id.vw_password_2)
    View vwPassword2;
    @Bind(R.id.vw_password_3)
    View vwPassword3;
    @Bind(R.id.vw_password_4)
    View vwPassword4;
    @Bind(R.id.tv_password_1)
    TextView tvPassword1;
    @Bind(R.id.tv_password_2)
    TextView tvPassword2;
    @Bind(R.id.tv_password_3)
    TextView tvPassword3;
    @Bind(R.id.tv_password_4)
    TextView tvPassword4;
    @Bind(R.id.tv_password_5)
    TextView tvPassword5;
    @Bind(R.id.tv_password_6)
    TextView tvPassword6;
    @Bind(R.id.tv_password_7)
    TextView tvPassword7;
    @Bind(R.id.tv_password_8)
    TextView tvPassword8;
    @Bind(R.id.tv_password_9)
    TextView tvPassword9;
    @Bind(R.id.tv_password_0)
    TextView tvPassword0;
    @Bind(R.id.tv_password_cancel)
    TextView tvPasswordCancel;

    /**
     * Kept for loading the slide animations in passwordConfirm.
     */
    Activity activity;

    /**
     * A PublishSubject pushes a value only to subscribers attached when onNext runs, so an earlier
     * entry is never replayed to a late subscriber.
     */
    private PublishSubject<String> passwordComplete = PublishSubject.create();
    private PublishSubject<Void> passwordCancel = PublishSubject.create();

    /**
     * Number of digits in the current entry, from 0 to 3. It wraps back to 0 on the fourth digit
     * instead of reaching 4.
     */
    private int passwordBitCount = 0;
    /**
     * Digits typed so far. The initial capacity of 4 matches the password length.
     */
    private StringBuilder passwordString = new StringBuilder(4);

    /**
     * Binding against the activity's decor view requires the screen's layout to be set on the
     * activity already, because the binder throws on any missing id. After binding, every key gets
     * this object as its click listener.
     */
    public SetPasswordScreen(Activity activity) {
        this.activity = activity;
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
    }

    /**
     * Delivers each value on the Android main thread, so subscribers may update views directly.
     */
    public Observable<String> passwordComplete() {
        return passwordComplete.observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Void> passwordCancel() {
        return passwordCancel.observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onClick(View v) {
        // Any view id other than the eleven keys throws IllegalArgumentException.
        switch (v.getId()) {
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
                passwordInput((TextView)v);
                break;
            case R.id.tv_password_cancel:
                clickCancel();
                break;
            default:
                throw new IllegalArgumentException("unknown view");
        }
    }

    /**
     * The digit is read from the key's visible text, so the emitted string is whatever labels the
     * layout shows. For example, tapping 1, 9, 9, 4 moves the count 0→1→2→3 and then back to 0,
     * and emits "1994" on the fourth tap.
     */
    private void passwordInput(TextView tv) {
        if (passwordBitCount==0) {
            vwPassword1.setSelected(true);
            passwordBitCount = 1;
            passwordString.append(tv.getText());
        } else if (passwordBitCount==1) {
            vwPassword2.setSelected(true);
            passwordBitCount = 2;
            passwordString.append(tv.getText());
        } else if (passwordBitCount==2) {
            vwPassword3.setSelected(true);
            passwordBitCount = 3;
            passwordString.append(tv.getText());
        } else {
            vwPassword4.setSelected(true);
            passwordBitCount = 0;
            passwordString.append(tv.getText());

            passwordComplete.onNext(passwordString.toString());
        }

        // After any digit the cancel key reads clear, which matches clickCancel: it clears rather
        // than cancels while the buffer holds digits.
        tvPasswordCancel.setText(R.string.clear);
    }

    private void clickCancel() {
        // After a full entry the buffer still holds all four digits, so a cancel tap at that point
        // also clears instead of cancelling.
        if (passwordString.length() > 0) {
            resetEnviron();
        } else {
            // A PublishSubject<Void> in this RxJava version carries null as its only value.
            passwordCancel.onNext(null);
        }
    }

    /**
     * Clearing and relabelling wait for the slide-out to end, so the old prompt and filled
     * indicators stay visible while they move off. The container then slides back in showing the
     * confirm prompt.
     */
    public void passwordConfirm() {
        Animation slideOut = AnimationUtils.loadAnimation(this.activity, R.anim.password_slide_out_to_left);
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                resetEnviron();
                tvSetPasswordInfo.setText(R.string.password_password_confirm);
                Animation slideIn = AnimationUtils.loadAnimation(activity, R.anim.password_slide_in_from_right);
                llPasswordInfoContainer.startAnimation(slideIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        llPasswordInfoContainer.startAnimation(slideOut);
    }

    /**
     * Clears the entry and shows the mismatch message at once, with no animation.
     */
    public void resetPassword() {
        resetEnviron();
        tvSetPasswordInfo.setText(R.string.password_not_match);
    }

    /**
     * Restores the empty state: all indicators off, count and buffer zeroed, and the cancel key
     * labelled cancel again.
     */
    final void resetEnviron() {
        vwPassword1.setSelected(false);
        vwPassword2.setSelected(false);
        vwPassword3.setSelected(false);
        vwPassword4.setSelected(false);
        passwordBitCount = 0;
        passwordString.setLength(0);

        tvPasswordCancel.setText(R.string.cancel);
    }
}
