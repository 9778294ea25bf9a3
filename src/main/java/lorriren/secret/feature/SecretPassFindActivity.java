/*
 * Runs the SMS code check that leads to setting a new secret password. On creation it asks the
 * presenter to send a code, then shows either the sent code or an error, and it routes codes
 * emitted by the screen to a PassFindConnector. verifyCode checks a code with the presenter; on
 * success it shows a toast, logs an event, opens the set-password flow with the verified code and
 * stores 0 as the session's SMS code time. When a started activity returns, onActivityResult
 * forwards OK or CANCELED and finishes.
 */
package lorriren.secret.feature;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;
import lorriren.ActivityLauncher;
import lorriren.ActivitySubscriber;
import lorriren.Analytics2;
import lorriren.BeanKeys;
import lorriren.ErrorMessages;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import lorriren.SimpleSubscriber2;
import lorriren.common.util.ToastUtils;
import lorriren.model.SessionModel;
import lorriren.presentation.module.proxy.SecretProxy;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.secret.R;

public class SecretPassFindActivity extends BaseActivity2<SecretPassFindPresenter, SecretPassFindScreen> {
    // Robust hot-fix hook
    public static ChangeQuickRedirect quickRedirect;

    /**
     * A positive request code starts the activity for a result through ActivityLauncher; 0 or a
     * negative code starts it through SecretProxy with no result expected.
     */
    public static void start(Context context, int requestcode) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(requestcode)}, null, quickRedirect, true, 7656, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(requestcode)}, null, quickRedirect, true, 7656, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, SecretPassFindActivity.class);
        if (requestcode > 0) {
            ActivityLauncher.startForResult(context, intent, requestcode);
        } else {
            ServiceLocator2.get(SecretProxy.class).startActivity(context, intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 7657, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, 7657, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_secret_sms_verify);
        // Screen and presenter are created before any subscription, because the callbacks and
        // connect both use them.
        this.screen = new SecretPassFindScreen(this);
        this.presenter = new SecretPassFindPresenter();
        // The code request goes out as soon as the activity is created, so each creation sends
        // one.
        this.presenter.sendSmsCode().subscribe(new ActivitySubscriber(this) {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onNext(Object code) {
                // onNext receives Object, so the value is cast to String; a value of any other
                // type would throw ClassCastException.
                this.onCodeReceived((String) code);
            }

            public void onCodeReceived(String code) {
                if (PatchProxy.isSupport(new Object[]{code}, this, patchRedirect, false, 7661, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{code}, this, patchRedirect, false, 7661, new Class[]{String.class}, Void.TYPE);
                } else {
                    SecretPassFindActivity.this.screen.showVerificationSent(code);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 7662, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 7662, new Class[]{Throwable.class}, Void.TYPE);
                } else {
                    // The base ActivitySubscriber handling runs first, then the screen shows the
                    // message that ErrorMessages derives for this error.
                    super.onError(e);
                    SecretPassFindActivity.this.screen.showErrorTitle(ErrorMessages.getMessage(SecretPassFindActivity.this, e));
                }
            }
        });
        // Codes the screen emits on codeSubject reach the PassFindConnector built by
        // createCodeObserver.
        this.connect(this.screen.codeSubject, this.createCodeObserver());
    }

    /**
     * Only RESULT_OK and RESULT_CANCELED are forwarded; any other code sets no result.
     * The activity finishes whatever the requestCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, quickRedirect, false, 7658, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, quickRedirect, false, 7658, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            if(resultCode == RESULT_CANCELED) {
                this.setResult(RESULT_CANCELED);
            }else if(resultCode == RESULT_OK){
                this.setResult(RESULT_OK);
            }
            this.finish();
        }
    }

    /**
     * Builds a new PassFindConnector holding this activity on each call.
     */
    private Action1<String> createCodeObserver() {
        return PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 7659, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 7659, new Class[0], Action1.class) : new PassFindConnector(this);
    }

    /**
     * The result is observed on the main thread, where the toasts and the navigation below must
     * run.
     */
    final void verifyCode(final String code) {
        this.presenter.checkSmsCode(code).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onNext(Object isSucees) {
                this.onVerifySuccess((Void) isSucees);
            }

            public void onVerifySuccess(Void isSucees) {
                if (PatchProxy.isSupport(new Object[]{isSucees}, this, patchRedirect, false, 7663, new Class[]{Void.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{isSucees}, this, patchRedirect, false, 7663, new Class[]{Void.class}, Void.TYPE);
                } else {
                    ToastUtils.show(SecretPassFindActivity.this, R.string.safe_toast_didVerify_title);
                    // The session model is looked up in the ServiceLocator by its bean key.
                    SessionModel sessionModel = (SessionModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_MODEL);
                    Analytics2.logEvent("password_code_success");
                    ServiceLocator2.get(SecretProxy.class).gotoSetSecretPasswordBySmsCode(SecretPassFindActivity.this, code);
                    // Stores 0 as the session's SMS code time only after the code has been
                    // accepted and the set-password step has been requested.
                    sessionModel.setSmsCodeTime(0L);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 7664, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 7664, new Class[]{Throwable.class}, Void.TYPE);
                } else {
                    // A rejected or failed check only shows a toast; the activity stays open, so
                    // another code can be entered.
                    ToastUtils.show(SecretPassFindActivity.this, R.string.safe_toast_didNotVerify_title);
                }
            }
        });
    }
}
