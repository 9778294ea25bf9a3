/*
 * Drives a four-digit passcode keypad bound to views in the activity's window. Digit taps go
 * through onClick to appendDigit, which lights one indicator view per digit in inputCount order
 * and, on the fourth digit, pushes the collected string into passwordSubject; the bottom key
 * either clears partial input or emits on cancelSubject. Callers subscribe through
 * passwordObservable and cancelObservable, which deliver on the Android main thread, and answer
 * with playSlideOutAnimation or showMismatch, both of which clear the entry through resetInput.
 * Each of the class's own methods besides the constructor first offers its call to PatchProxy and
 * skips its own body when the proxy takes it.
 */
package lorriren.ui.feature.settings;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import lorriren.presentation.ui.BaseScreen;

public class SetPasswordScreen extends BaseScreen implements View.OnClickListener{
    /**
     * Static slot passed as the redirect argument to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeRedirect;

    /**
     * Fields are package-private so SetPasswordScreen_ViewBinding can assign them; all are
     * required views, so binding fails if any of these ids is absent from the window.
     */
    @BindView(R.id.tv_set_password_info) TextView tvSetPasswordInfo;
    @BindView(R.id.ll_password_info_container) LinearLayout llPasswordInfoContainer;
    /**
     * The four indicator views; their selected state shows how many digits of the current round
     * have been entered.
     */
    @BindView(R.id.vw_password_1) View vwPassword1;
    @BindView(R.id.vw_password_2) View vwPassword2;
    @BindView(R.id.vw_password_3) View vwPassword3;
    @BindView(R.id.vw_password_4) View vwPassword4;
    /**
     * Digit keys; appendDigit appends each key's displayed text, so the label itself is the digit
     * that ends up in the passcode.
     */
    @BindView(R.id.tv_password_1) TextView tvPassword1;
    @BindView(R.id.tv_password_2) TextView tvPassword2;
    @BindView(R.id.tv_password_3) TextView tvPassword3;
    @BindView(R.id.tv_password_4) TextView tvPassword4;
    @BindView(R.id.tv_password_5) TextView tvPassword5;
    @BindView(R.id.tv_password_6) TextView tvPassword6;
    @BindView(R.id.tv_password_7) TextView tvPassword7;
    @BindView(R.id.tv_password_8) TextView tvPassword8;
    @BindView(R.id.tv_password_9) TextView tvPassword9;
    @BindView(R.id.tv_password_0) TextView tvPassword0;
    /**
     * Acts as Clear once a digit is entered and as Cancel when input is empty; appendDigit and
     * resetInput switch its label to match.
     */
    @BindView(R.id.tv_password_cancel) TextView tvPasswordCancel;

    private Activity activity;
    /**
     * A PublishSubject only delivers to current subscribers, so a passcode completed before anyone
     * subscribes is not replayed.
     */
    private PublishSubject<String> passwordSubject = PublishSubject.create();
    private PublishSubject<Void> cancelSubject = PublishSubject.create();

    /**
     * Digits entered in the current round, 0 to 3; it wraps back to 0 on the fourth digit.
     */
    private int inputCount =0;
    /**
     * Holds the digit text of the current round; the capacity of 4 matches the four indicators.
     */
    private StringBuilder passwordBuilder = new StringBuilder(4);


    /**
     * Binds against the activity's decor view, so the activity's content must already contain
     * these ids; then registers this object as the click listener for all eleven keys.
     */
    public SetPasswordScreen(Activity activity, int mode) {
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

        // mode 2: resetting an existing passcode
        if (mode == 2) {
            tvSetPasswordInfo.setText(R.string.auth_passcodeLock_resetPasscode_title);
        }
    }

    /**
     * Emits each completed four-digit string, delivered on the main thread so subscribers can
     * update views directly.
     */
    public Observable<String> passwordObservable(){
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 14713, new Class[0], Observable.class)) {
            return (Observable)PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 14713, new Class[0], Observable.class);
        } else {
            return this.passwordSubject.observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * Emits only when the bottom key is pressed with no digits entered.
     */
    public Observable<Void> cancelObservable(){
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 14714, new Class[0], Observable.class)) {
            return (Observable)PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 14714, new Class[0], Observable.class);
        } else {
            return this.cancelSubject.observeOn(AndroidSchedulers.mainThread());
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeRedirect, false, 14715, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeRedirect, false, 14715, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // All ten digit ids share one branch; any other id throws, so this listener must only be
        // set on the keys bound above.
        switch (view.getId()) {
            case R.id.tv_password_0:
            case R.id.tv_password_1:
            case R.id.tv_password_2:
            case R.id.tv_password_3:
            case R.id.tv_password_4:
            case R.id.tv_password_5:
            case R.id.tv_password_6:
            case R.id.tv_password_7:
            case R.id.tv_password_8:
            case R.id.tv_password_9:
                appendDigit((TextView) view);
                break;
            case R.id.tv_password_cancel:
                onCancelClick();
                break;
            default:
                throw new IllegalArgumentException("unknown view");
        }
    }

    /**
     * Example: tapping 1, 2, 3, 4 from empty moves inputCount 0→1→2→3→0, selects indicators one to
     * four and emits "1234". The buffer is not emptied here; only resetInput clears it.
     */
    private void appendDigit(TextView tv) {
        if (PatchProxy.isSupport(new Object[]{tv}, this, changeRedirect, false, 14716, new Class[]{TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tv}, this, changeRedirect, false, 14716, new Class[]{TextView.class}, Void.TYPE);
            return;
        }
        if (inputCount == 0) {
            vwPassword1.setSelected(true);
            inputCount++;
            passwordBuilder.append(tv.getText());
        } else if (inputCount == 1) {
            vwPassword2.setSelected(true);
            inputCount++;
            passwordBuilder.append(tv.getText());
        } else if (inputCount == 2) {
            vwPassword3.setSelected(true);
            inputCount++;
            passwordBuilder.append(tv.getText());
        } else {
            vwPassword4.setSelected(true);
            inputCount = 0;
            passwordBuilder.append(tv.getText());
            passwordSubject.onNext(passwordBuilder.toString());
        }
        // Any digit entry turns the bottom key into Clear.
        tvPasswordCancel.setText(R.string.general_clear);
    }

    private void onCancelClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 14717, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 14717, new Class[0], Void.TYPE);
            return;
        }
        // One key, two roles: with input present it clears; with empty input it cancels.
        if (passwordBuilder.length() > 0) {
            resetInput();
        } else {
            // Emits null because the subject carries Void.
            cancelSubject.onNext(null);
        }
    }

    /**
     * Slides the info container out; only after that animation ends does it clear input, switch
     * the title to the match-passcode text and slide the container back in from the right.
     */
    public void playSlideOutAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 14718, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 14718, new Class[0], Void.TYPE);
            return;
        }
        final Animation animation = AnimationUtils.loadAnimation(activity,R.anim.password_slide_out_to_left);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeRedirect, false, 14721, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeRedirect, false, 14721, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                // Reset runs at animation end, so digits tapped while the slide-out plays are
                // discarded as well.
                resetInput();
                tvSetPasswordInfo.setText(R.string.auth_passcodeLock_matchPasscode_title);
                Animation inAnimation = AnimationUtils.loadAnimation(activity, R.anim.password_slide_in_from_right);
                llPasswordInfoContainer.startAnimation(inAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        llPasswordInfoContainer.startAnimation(animation);
    }

    /**
     * Clears the entry and shows the did-not-match title in place, with no animation.
     */
    public void showMismatch() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 14719, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 14719, new Class[0], Void.TYPE);
            return;
        }
        resetInput();
        tvSetPasswordInfo.setText(R.string.auth_passcodeLock_didNotMatchPasscode_title);
    }

    /**
     * Restores the empty state: indicators unselected, count and buffer zeroed, bottom key back to
     * Cancel; onCancelClick relies on the buffer length being zero afterwards.
     */
    private void resetInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 14720, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 14720, new Class[0], Void.TYPE);
            return;
        }
        vwPassword1.setSelected(false);
        vwPassword2.setSelected(false);
        vwPassword3.setSelected(false);
        vwPassword4.setSelected(false);
        inputCount = 0;
        passwordBuilder.setLength(0);
        tvPasswordCancel.setText(R.string.general_cancel);
    }

}
