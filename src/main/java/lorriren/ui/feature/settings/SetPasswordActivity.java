/*
 * Runs a two-entry password flow: the screen emits each typed password, the activity keeps the
 * first, and it submits to the SessionUserModel only when a second entry matches it. The intent's
 * type extra selects the wording of the result toast, and for type 2 also supplies an SMS code
 * sent along with the password. When the model reports a result the activity sets a result code,
 * shows a toast and finishes, while a cancel from the screen finishes with RESULT_CANCELED.
 */
package lorriren.ui.feature.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ActivityTransition;
import lorriren.R;
import rx.functions.Action1;
import lorriren.common.util.ToastUtils;
import lorriren.presentation.ui.BaseActivity2;

public class SetPasswordActivity extends BaseActivity2<SessionUserModel, SetPasswordScreen> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Vibrator vibrator;
    /**
     * Stays null unless type is 2, and is passed to setPassword as is.
     */
    private String smsCode;
    private int type;
    private String firstPassword;
    /**
     * Either 1 (waiting for the first entry) or 2 (waiting for the confirmation).
     */
    private int step = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14699, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14699, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.activity_set_password);

            // A missing extra reads as 0, which selects the set-passcode toasts.
            type = getIntent().getIntExtra("type", 0);
            if (type == 2) {
                smsCode = getIntent().getStringExtra("sms_code");
            }
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // presenter and screen must be assigned before the connect calls below, which read
            // both.
            presenter = new SessionUserModel();
            screen = new SetPasswordScreen(this, type);

            connect(presenter.setPasswordResult(), createResultAction());
            connect(screen.passwordObservable(), createPasswordAction());
            connect(screen.cancelObservable(), createCancelAction());
        }
    }

    private Action1<String> createPasswordAction() {
        // Returns the patched action when a redirect exists, otherwise a new PasswordListener
        // holding this activity.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14700, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14700, new Class[0], Action1.class) : new PasswordListener(this);
    }

    private Action1<Void> createCancelAction() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14701, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14701, new Class[0], Action1.class) : new CancelListener(this);
    }

    final void onCancelled(Void unused) {
        // Cancel reports RESULT_CANCELED (0), distinct from both outcome codes set in onResult.
        setResult(RESULT_CANCELED);
        finish();
    }

    private Action1<Boolean> createResultAction() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14702, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14702, new Class[0], Action1.class) : new ResultListener(this);
    }

    final void onResult(Boolean aBoolean) {
        // Success reports RESULT_OK (-1) and failure reports 2, so the caller can tell failure
        // from cancel.
        setResult(aBoolean ? RESULT_OK : 2);
        if (aBoolean) {
            ToastUtils.show(this, getSuccessToast());
        } else {
            ToastUtils.show(this, getFailToast());
        }
        finish();
    }

    /**
     * Both onCancelled and onResult end here, so the closing transition runs on every exit path
     * through finish.
     */
    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14703, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14703, new Class[0], Void.TYPE);
        } else {
            super.finish();
            // Runs after super.finish so the transition applies to the activity that is finishing.
            ActivityTransition.finishTransition(this);
        }
    }

    private int getSuccessToast() {
        // Type 1 gives the modify wording, type 2 the reset wording, and any other value,
        // including the default 0, the set-passcode wording.
        switch (type) {
            case 1:
                return R.string.auth_toast_didModifyPassword;
            case 2:
                return R.string.auth_toast_didResetPassword;
            default:
                return R.string.auth_toast_didSetPasscode;
        }
    }

    private int getFailToast() {
        switch (type) {
            case 1:
                return R.string.auth_toast_didNotModifyPassword;
            case 2:
                return R.string.auth_toast_didNotResetPassword;
            default:
                return R.string.auth_toast_didNotSetPasscode;
        }
    }

    // The first entry is kept; the second must match it before the password is submitted.
    private void handlePasswordInput(String password) {
        if (PatchProxy.isSupport(new Object[]{password}, this, changeQuickRedirect, false, 14704, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{password}, this, changeQuickRedirect, false, 14704, new Class[]{String.class}, Void.TYPE);
        } else {
            // Trace: entering 1234 then 1243 stores 1234 and moves to step 2, then the mismatch
            // vibrates, shows the mismatch and returns to step 1, so the next entry becomes the
            // new first password.
            switch (step) {
                case 1:
                    firstPassword = password;
                    screen.playSlideOutAnimation();
                    step = 2;
                    break;
                case 2:
                    // TextUtils.equals treats two nulls as equal and a null against a string as
                    // unequal, without throwing.
                    if (!TextUtils.equals(firstPassword, password)) {
                        // Vibrates for 500 ms.
                        vibrator.vibrate(500L);
                        screen.showMismatch();
                        step = 1;
                    } else {
                        // On a match step stays 2, so any further entry is again compared against
                        // the same first password.
                        presenter.setPassword(firstPassword, smsCode);
                    }
                    break;
            }
        }
    }

    /**
     * Entry point for passwords typed on the screen; all step handling happens in
     * handlePasswordInput.
     */
    final void onPasswordEntered(String password) {
        handlePasswordInput(password);
    }

}
