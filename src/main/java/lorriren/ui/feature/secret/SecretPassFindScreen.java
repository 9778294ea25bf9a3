/*
 * Binds the recovery screen's views to the activity's decor view and wires three buttons: verify
 * emits the typed code on codeSubmitSubject, back cancels and closes, and the other button opens
 * the alternate recovery flow. The activity calls showPhone or showError once its phone lookup
 * finishes.
 */
package lorriren.ui.feature.secret;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ui.base.BaseScreen;
import lorriren.util.NavUtils;

import solid.util.Toaster;

public class SecretPassFindScreen extends BaseScreen {
  public rx.subjects.PublishSubject<String> codeSubmitSubject = rx.subjects.PublishSubject.create();

  @BindView(R.id.title)
  TextView title;
  @BindView(R.id.verify_btn)
  View verifyBtn;
  @BindView(R.id.code_edit)
  EditText codeEdit;
  @BindView(R.id.mobile)
  TextView mobileText;
  @BindView(R.id.back_btn)
  View backBtn;
  @BindView(R.id.find_pass_layout)
  View findPassOtherWay;
  private final Activity activity;

  public SecretPassFindScreen(Activity activity) {
    this.activity = activity;
    ButterKnife.bind(this, activity.getWindow().getDecorView());
    bindClicks();
  }

  private void bindClicks() {
    verifyBtn.setOnClickListener(this::onVerifyClick);
    backBtn.setOnClickListener(this::onBackClick);
    findPassOtherWay.setOnClickListener(this::onOtherWayClick);
  }

  /**
   * An empty code is never emitted and shows an error toast instead.
   */
  void onVerifyClick(View view) {
    String code = codeEdit.getText().toString();
    if (!TextUtils.isEmpty(code)) {
      codeSubmitSubject.onNext(code);
    } else {
      Toaster.showError(activity, R.string.error_code_empty);
    }
  }

  void onBackClick(View view) {
    // RESULT_CANCELED lets a caller that started this screen for a result tell cancellation apart
    // from the RESULT_OK sent on success.
    activity.setResult(Activity.RESULT_CANCELED);
    activity.finish();
  }

  void onOtherWayClick(View view) {
    NavUtils.gotoForgotSecretPassword(activity);
  }

  public void showPhone(String phone) {
    title.setText(R.string.auth_registerView_didSentVerifyCode);
    mobileText.setText(phone);
  }

  /**
   * The message replaces the title text. Nothing in this class enables the verify button again.
   */
  public void showError(String message) {
    title.setText(message);
    verifyBtn.setEnabled(false);
  }
}
