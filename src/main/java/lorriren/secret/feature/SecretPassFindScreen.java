/*
 * Drives a code-entry screen: it binds its views from the activity's window, wires the verify,
 * back and alternative-route clicks, and pushes each non-empty typed code into codeSubject for
 * whoever subscribes. The owner updates the screen through showVerificationSent, which names the
 * mobile number the code went to, and showErrorTitle, which replaces the title and stops further
 * verification. Back finishes the activity as cancelled, and the alternative route is handed to
 * SecretProxy together with the activity.
 */
package lorriren.secret.feature;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ServiceLocator2;
import rx.subjects.PublishSubject;
import lorriren.common.util.ToastUtils;
import lorriren.presentation.module.proxy.SecretProxy;
import lorriren.presentation.ui.BaseScreen;
import lorriren.secret.R;

public class SecretPassFindScreen extends BaseScreen {
    /**
     * Read by each PatchProxy guard in this class; when PatchProxy reports that a patch supports a
     * method, the patched body runs and the code below the guard is skipped.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * A PublishSubject passes on only codes emitted after a subscriber joins, so the owner must
     * subscribe before the user can press verify.
     */
    public PublishSubject<String> codeSubject = PublishSubject.create();

    @BindView(R.id.back_btn)
    View backBtn;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.code_edit)
    EditText codeEdit;
    @BindView(R.id.verify_btn)
    View verifyBtn;
    @BindView(R.id.mobile)
    TextView mobileText;
    @BindView(R.id.find_pass_layout)
    View findPassOtherWay;

    private final Activity activity;

    public SecretPassFindScreen(Activity activity) {
        this.activity = activity;
        // ButterKnife.bind fills the @BindView fields through SecretPassFindScreen_ViewBinding, so
        // it must run before bindClickListeners, which reads fields that are null until then.
        ButterKnife.bind(this, activity.getWindow().getDecorView());
        bindClickListeners();
    }

    private void bindClickListeners() {
        // When a patch covers this method it runs instead, and none of the three listeners is set
        // here.
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7669, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7669, new Class[0], Void.TYPE);
            return;
        }
        verifyBtn.setOnClickListener(new VerifyClickListener(this));
        backBtn.setOnClickListener(new BackClickListener(this));
        findPassOtherWay.setOnClickListener(new OtherWayClickListener(this));
    }

    /**
     * Empty text shows a toast and emits nothing. Whitespace is not trimmed, so a code of two
     * spaces passes the check and is emitted as it is.
     */
    final void onVerifyClick(View v) {
        String code = codeEdit.getText().toString();
        if (!TextUtils.isEmpty(code)) {
            codeSubject.onNext(code);
        } else {
            ToastUtils.showToast(activity, R.string.error_code_empty);
        }
    }

    final void onBackClick(View v) {
        // RESULT_CANCELED lets the activity that started this one see that the flow ended without
        // a result.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    final void onOtherWayClick(View v) {
        ServiceLocator2.getProxy(SecretProxy.class).gotoOtherForgotSecretPassword(activity);
    }

    public void showVerificationSent(String mobile) {
        if (PatchProxy.isSupport(new Object[]{mobile}, this, changeRedirect, false, 7670, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mobile}, this, changeRedirect, false, 7670, new Class[]{String.class}, Void.TYPE);
        } else {
            this.title.setText(R.string.auth_registerView_didSentVerifyCode);
            this.mobileText.setText(mobile);
        }
    }

    public void showErrorTitle(String errorTitle) {
        if (PatchProxy.isSupport(new Object[]{errorTitle}, this, changeRedirect, false, 7671, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{errorTitle}, this, changeRedirect, false, 7671, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.title.setText(errorTitle);
        // Nothing in this class enables the button again, so after an error title no code can be
        // sent from this screen.
        this.verifyBtn.setEnabled(false);
    }
}
