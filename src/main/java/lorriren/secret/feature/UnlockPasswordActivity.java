/*
 * Unlock screen that joins a presenter and a screen through Rx streams. The screen's text input,
 * delete clicks and confirm clicks, and the presenter's password-check results, are each connected
 * to an Action1 built by a factory method of this activity. The launching intent and any later one
 * from onNewIntent go to presenter.handleIntent. Back presses, a successful result for request 100
 * and correct passwords go to presenter.actions(). False results are counted in failedAttempts.
 * The lifecycle and factory methods first ask PatchProxy whether changeQuickRedirect holds a
 * replacement for them, and if so they run that instead of their own body.
 */
package lorriren.secret.feature;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ActivityTransition;
import rx.functions.Action1;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.secret.R;

public class UnlockPasswordActivity
    extends BaseActivity2<UnlockPasswordPresenter, UnlockPasswordScreen> {public static ChangeQuickRedirect changeQuickRedirect;

  private Vibrator vibrator;
  /**
   * Counts false password results for this activity instance. Nothing in this class resets it, so
   * the fifth false result and every one after it also report too many attempts.
   */
  private int failedAttempts = 0;

  @Override public void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7722, new Class[]{Bundle.class}, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7722, new Class[]{Bundle.class}, Void.TYPE);
    }else {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_unlock_password);
      // Kept for onPasswordChecked, which vibrates for 500 ms on each false result.
      vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

      // Both objects must exist before handleIntent and the connect calls below, which read them.
      this.presenter = new UnlockPasswordPresenter(this);
      this.screen = new UnlockPasswordScreen(this);

      // Only the launching intent is handled here; intents delivered later to this instance go
      // through onNewIntent.
      presenter.handleIntent(getIntent());

      // Each connect pairs a stream with the callback from the matching factory, so the stream's
      // events reach this activity.
      connect(presenter.passwordResults(), createResultCallback());
      connect(screen.inputs(), createInputCallback());
      connect(screen.deleteClicks(), createDeleteCallback());
      connect(screen.confirmClicks(), createConfirmCallback());
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (PatchProxy.isSupport(new Object[]{new Integer(requestCode),new Integer(resultCode),data}, this, changeQuickRedirect, false, 7723, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{new Integer(requestCode),new Integer(resultCode),data}, this, changeQuickRedirect, false, 7723, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
    }else {
      // A successful result for request code 100 unlocks just as a correct password does; any
      // other result only reaches the superclass.
      if (resultCode == RESULT_OK && requestCode == 100) {
        presenter.actions().onUnlocked();
      }

      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override public void onNewIntent(Intent intent) {
    if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 7724, new Class[]{Intent.class}, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 7724, new Class[]{Intent.class}, Void.TYPE);
    }else {
      super.onNewIntent(intent);
      presenter.handleIntent(intent);
    }
  }

  @Override public void onBackPressed() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7725, new Class[0], Void.TYPE)){
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7725, new Class[0], Void.TYPE);
    }else {
      // super.onBackPressed is not called, so whether back closes the screen depends on the
      // presenter's action.
      presenter.actions().onBackPressed();
    }
  }

  @Override public void onDestroy() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7726, new Class[0], Void.TYPE)){
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7726, new Class[0], Void.TYPE);
    }else {
      // The presenter is destroyed before the superclass teardown runs.
      presenter.destroy();
      super.onDestroy();
    }
  }

  @Override public void finish() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7727, new Class[0], Void.TYPE)){
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7727, new Class[0], Void.TYPE);
    }else {
      super.finish();
      // Every call to finish() on this activity passes here, so each way of closing it gets the
      // same finish transition.
      ActivityTransition.applyFinishTransition(this);
    }
  }

  private Action1<String> createInputCallback() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7728, new Class[0], Action1.class)){
      return (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7728, new Class[0], Action1.class);
    }
    return new InputChangedCallback(this);

  }

  private Action1<Void> createDeleteCallback() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7729, new Class[0], Action1.class)){
      return (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7729, new Class[0], Action1.class);
    }
    return new DeleteClickCallback(this);
  }

  private Action1<Void> createConfirmCallback() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7730, new Class[0], Action1.class)){
      return (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7730, new Class[0], Action1.class);
    }
    return new ConfirmClickCallback(this);
  }

  private Action1<Boolean> createResultCallback() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7731, new Class[0], Action1.class)){
      return (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7731, new Class[0], Action1.class);
    }
    return new PasswordCheckCallback(this);
  }

  /**
   * Text changes go to the presenter itself, while clicks and results go through
   * presenter.actions().
   */
  final void onInputChanged(String input) {
    presenter.onInputChanged(input);
  }

  /**
   * The Void argument carries nothing; it only matches the Action1<Void> click streams.
   */
  final void onDeleteClicked(Void aVoid) {
    presenter.actions().onDeleteClicked();
  }

  final void onConfirmClicked(Void aVoid) {
    presenter.actions().onConfirmClicked();
  }

  /**
   * The Boolean is unboxed. True unlocks. False adds one failure, vibrates, and shows the
   * wrong-password state. Once the count reaches 5, it also reports too many attempts.
   */
  final void onPasswordChecked(Boolean result) {
    if (result) {
      presenter.actions().onUnlocked();
    } else {
      failedAttempts++;
      vibrator.vibrate(500);
      screen.onPasswordWrong();
      if (failedAttempts >= 5) {
        presenter.actions().onTooManyAttempts();
      }
    }
  }

  /**
   * Returns the running count, for example 2 after two false results.
   */
  public int getFailedAttempts() {
    return failedAttempts;
  }
}
