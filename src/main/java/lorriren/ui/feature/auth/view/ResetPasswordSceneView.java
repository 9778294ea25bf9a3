/*
 * Drives the reset-password screen, where the user enters a verification code and a new password;
 * the view validates them, submits the reset, then logs in with the new password.
 * onAttachedToWindow does the setup: it creates the model, wires the click and text listeners,
 * starts a resend countdown from 60 and adds a layout listener that onDetachedFromWindow removes.
 * The isVerifyStage flag, shared by several methods, chooses between submitting directly and first
 * polling the model for a validation result, retrying every two seconds until the fifth failure.
 * Network calls subscribe on the io scheduler, deliver on the main thread and are registered
 * through addSubscription.
 */
package lorriren.ui.feature.auth.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.SimpleSubscriber2;
import lorriren.ActivityHelper;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.Analytics2;
import lorriren.ShareBucket;
import lorriren.ConfirmResult;
import lorriren.ErrorMessages;
import lorriren.SimpleSubscriber2;
import lorriren.ResetPasswordModel;
import lorriren.SceneRouter;
import lorriren.DialogHelper;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import lorriren.common.util.Logger2;
import lorriren.model.data.LoginResult;
import lorriren.model.error.EPServerError;
import lorriren.ui.feature.auth.scene.ResetPasswordScene;
import lorriren.ui.widget.DivisionInputView;

import java.util.concurrent.TimeUnit;

public final class ResetPasswordSceneView extends AbsActionSceneView {
  /**
   * Redirect handle passed to each PatchProxy.isSupport check in this class; the methods with such
   * a check run their local body only when no redirect is reported.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Filled by ButterKnife.bind in onFinishInflate, so none of these may be used before inflation
   * completes.
   */
  @BindView(R.id.btn) View verifyBtn;
  @BindView(R.id.resend_btn) TextView resendBtn;
  @BindView(R.id.title) TextView titleView;
  @BindView(R.id.mobile) TextView mobileText;
  @BindView(R.id.verify_label) TextView verifyLabel;
  @BindView(R.id.password_show) ImageButton passwordShow;
  @BindView(R.id.back_btn) View backBtn;
  @BindView(R.id.division_verify_edit) DivisionInputView verifyEditText;
  @BindView(R.id.password_edit) EditText passwordEdit;
  @BindView(R.id.content) ScrollView scrollView;

  private ResetPasswordModel model;

  /**
   * Seconds still shown on the resend button; it is counted down per tick and reset to 60 when a
   * countdown ends or is stopped.
   */
  int countdownSeconds = 60;
  /**
   * Kept so stopCountdown can cancel the running countdown early.
   */
  private Subscription countdownSubscription;

  /**
   * Failed polls in the current validation round; it is reset to 0 on success or when polling
   * gives up.
   */
  int validateRetryCount = 0;
  /**
   * When true, back leaves without asking for confirmation, and Next polls for a validation result
   * before the password is submitted.
   */
  private boolean isVerifyStage = false;
  private boolean pendingResume = false;
  /**
   * Passed to model.resetPassword; it is reset to 0 when the verify stage ends.
   */
  private int retryCount = 0;
  private boolean passwordVisible = false;
  private ViewGroup layoutRoot;
  /**
   * Stored with its root so the exact listener instance can be removed on detach.
   */
  private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

  public ResetPasswordSceneView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onFinishInflate() {
    // Same guard as every patched method here: a reported redirect replaces the body below.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10760, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10760, new Class[0], Void.TYPE);
    } else {
      super.onFinishInflate();

      // Binding must follow super.onFinishInflate so that the child views exist before they are
      // looked up.
      ButterKnife.bind(this);
    }
  }

  /**
   * Returns the gate that back navigation waits on: in the verify stage it emits one null at once;
   * otherwise it shows a confirm dialog, drops a false answer and maps a true answer to null, so
   * nothing is emitted when the user declines.
   */
  public Observable<Void> createVerifyObservable() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10761, new Class[0], Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10761, new Class[0], Observable.class) : isVerifyStage ? Observable.create(new Observable.OnSubscribe() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void call(Object o) {
        emit((Subscriber<? super Void>) o);
      }

      public void emit(Subscriber<? super Void> subscriber) {
        if (PatchProxy.isSupport(new Object[] { subscriber }, this, patchRedirect, false, 10781, new Class[] { Subscriber.class }, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[] { subscriber }, this, patchRedirect, false, 10781, new Class[] { Subscriber.class }, Void.TYPE);
        } else {
          // Emits a single item and completes, so a subscriber reacts exactly once.
          subscriber.onStart();
          subscriber.onNext(null);
          subscriber.onCompleted();
        }
      }
    }) : DialogHelper.createConfirmDialog(getContext()).filter(leave -> leave).map(leave -> null);
  }

  @Override public void onAttachedToWindow() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10762, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10762, new Class[0], Void.TYPE);
    } else {
      super.onAttachedToWindow();

      // In the layout editor, skip the model, listeners and keyboard work; onDetachedFromWindow
      // then finds layoutListener null and skips its removal.
      if (isInEditMode()) {
        return;
      }

      // The model must exist before phoneNo is built from its region code and mobile.
      model = new ResetPasswordModel(getContext());
      updateButtonsEnabled();
      verifyEditText.divisionEdit.requestFocus();
      backBtn.setOnClickListener(this::onBackClick);

      // Region code and mobile are joined with no separator, and this same string is later passed
      // to each resend request.
      final String phoneNo = model.getRegionCode() + model.getMobile();
      mobileText.setText(phoneNo);
      verifyBtn.setOnClickListener(this::onNextClick);
      resendBtn.setVisibility(VISIBLE);
      // Starts with the resend button disabled; tickCountdown enables it only when the count
      // reaches zero.
      startCountdown();

      resendBtn.setOnClickListener(view -> onResendClick(phoneNo, view));

      passwordShow.setOnClickListener(this::onPasswordVisibilityClick);

      passwordEdit.addTextChangedListener(new TextWatcher() {
        public static ChangeQuickRedirect patchRedirect;

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Re-checks the Next button's length rule on each password edit.
        @Override public void afterTextChanged(Editable editable) {
          if (PatchProxy.isSupport(new Object[] { editable }, this, patchRedirect, false, 10784, new Class[] { Editable.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { editable }, this, patchRedirect, false, 10784, new Class[] { Editable.class }, Void.TYPE);
          } else {
            updateButtonsEnabled();
          }
        }
      });

      verifyEditText.divisionEdit.addTextChangedListener(new TextWatcher() {
        public static ChangeQuickRedirect patchRedirect;

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Clears the error state of the code label before re-checking the Next button, so a
        // corrected code drops the red label.
        @Override public void afterTextChanged(Editable editable) {
          if (PatchProxy.isSupport(new Object[] { editable }, this, patchRedirect, false, 10785, new Class[] { Editable.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { editable }, this, patchRedirect, false, 10785, new Class[] { Editable.class }, Void.TYPE);
          } else {
            mediaItem.setLabelError(getContext(), verifyLabel, false);
            updateButtonsEnabled();
          }
        }
      });

      // Listens on the activity's content root, because the keyboard changes the visible frame of
      // the window rather than the size of this view.
      ViewGroup root = (ViewGroup) ActivityHelper.getActivity(getContext()).findViewById(android.R.id.content);
      layoutRoot = root;
      layoutListener = () -> scrollToFocusedOnKeyboard(root);
      root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

      mediaItem.showKeyboardNow(verifyEditText.divisionEdit);
    }
  }

  @Override public void onDetachedFromWindow() {
    // Null only if attach was skipped in edit mode or the listener was already removed; layoutRoot
    // is non-null whenever layoutListener is.
    if (layoutListener != null) {
      layoutRoot.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
      layoutListener = null;
      layoutRoot = null;
    }
    super.onDetachedFromWindow();
  }

  /**
   * Back hides the keyboard, then calls model.goBack only if createVerifyObservable emits, meaning
   * at once in the verify stage or after the user confirms leaving.
   */
  final void onBackClick(final View view) {
    Analytics2.logEvent("clickBackButton");
    hideKeyboard();

    createVerifyObservable().subscribe(this::onCodeSent);
  }

  final void onCodeSent(Void v) {
    model.goBack();
  }

  /**
   * Values are trimmed before validation, while updateButtonsEnabled counts untrimmed lengths.
   */
  final void onNextClick(View view) {
    hideKeyboard();

    final String verify = verifyEditText.getText().trim();
    final String password = passwordEdit.getText().toString().trim();
    Analytics2.logEvent("clickNextButton", password.length());

    ConfirmResult result = model.validate(verify, password);

    // On a failed check the error code picks which field gets focus back: 11004 marks the code
    // label as errored and refocuses the code field after the dialog closes; any other code
    // refocuses the password field.
    if (!result.success) {
      Analytics2.logFailure("confirmationFailed");

      if (result.errorCode == 11004) {
        mediaItem.setLabelError(getContext(), verifyLabel, true);
        DialogHelper.showMessage(getContext(), result.message).subscribe(closed -> focusVerifyInput(null));
      } else {
        DialogHelper.showMessage(getContext(), result.message).subscribe(closed -> focusPasswordInput(null));
      }
    } else {
      // Progress stays visible until a later error handler or login failure hides it.
      showProgress();
      if (isVerifyStage) {
        getValidateResult();
      } else {
        submitNewPassword(verify, password);
      }
    }
  }

  final void focusVerifyInput(Void v) {
    mediaItem.showKeyboardNow(verifyEditText.divisionEdit);
  }

  final void focusPasswordInput(Void v) {
    mediaItem.showKeyboardNow(passwordEdit);
  }

  /**
   * Clears the typed code before asking the model to resend to phoneNo; on success the countdown
   * restarts, so the button is disabled again.
   */
  final void onResendClick(final String phoneNo, View view) {
    hideKeyboard();
    Analytics2.logEvent("clickProactiveConfirmationButton", model.getMobile().length());
    verifyEditText.setText("");

    addSubscription(model.resendVerifyCode(phoneNo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2<Object>() {
      public static ChangeQuickRedirect patchRedirect;

      @Override public void onCompleted() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10783, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10783, new Class[0], Void.TYPE);
        } else {
          startCountdown();
        }
      }

      @Override public void onError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[] { throwable }, this, patchRedirect, false, 10782, new Class[] { Throwable.class }, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[] { throwable }, this, patchRedirect, false, 10782, new Class[] { Throwable.class }, Void.TYPE);
        } else {
          hideProgress();
          // The error text comes from ErrorMessages, and the empty subscriber only lets the dialog
          // show.
          DialogHelper.showError(getContext(), ErrorMessages.getMessage(getContext(), throwable)).subscribe(new SimpleSubscriber2());
        }
      }
    }));
  }

  /**
   * Flips passwordVisible, then applies the new state to the field and its icon.
   */
  final void onPasswordVisibilityClick(View view) {
    if (passwordVisible == true) {
      passwordVisible = false;
      togglePasswordVisibility();
    } else {
      passwordVisible = true;
      togglePasswordVisibility();
    }
  }

  /**
   * Keyboard is treated as open when the hidden strip below the visible frame exceeds 15% of the
   * root height; for example, a root of 2000 px with visible bottom at 1200 gives 800 > 300, so
   * the view scrolls by content height minus parent height, such as 1500 - 1000 = 500 px, bringing
   * the bottom into view.
   */
  final void scrollToFocusedOnKeyboard(ViewGroup root) {
    Rect r = new Rect();
    root.getWindowVisibleDisplayFrame(r);

    int screenHeight = contentView.getRootView().getHeight();
    int keypadHeight = screenHeight - r.bottom;

    if (keypadHeight > screenHeight * 0.15) {
      ViewGroup relativeParent = (ViewGroup) scrollView.getParent();
      int extraScrollHeight =
          scrollView.getChildAt(0).getMeasuredHeight() - relativeParent.getMeasuredHeight();

      scrollView.smoothScrollTo(0, extraScrollHeight);
    }
  }

  @Override public boolean onBackPressed() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10763, new Class[0], Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10763, new Class[0], Boolean.TYPE);
    } else {
      // Logs the same event as the back button, but passes straight to the parent handler without
      // the confirm gate.
      Analytics2.logEvent("clickBackButton");
      return super.onBackPressed();
    }
  }

  /**
   *
   * @return false 继续计时 true, 结束计时
   */
  private boolean tickCountdown() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10764, new Class[0], Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10764, new Class[0], Boolean.TYPE);
    } else {
      verifyEditText.divisionEdit.setEnabled(true);
      // Shows the value before the post-decrement: the first tick shows 60 and leaves 59, and the
      // tick that shows 1 leaves 0. The next tick, about 60 seconds after the start, re-enables
      // the button with its plain label and returns true to end the countdown.
      if (countdownSeconds > 0) {
        resendBtn.setEnabled(false);
        resendBtn.setText(getContext().getString(R.string.auth_button_willVerifyViaMessage,
            Integer.valueOf(countdownSeconds--)));
        return false;
      } else {
        resendBtn.setEnabled(true);
        resendBtn.setText(getContext().getString(R.string.auth_action_verifyViaMessage_title));
        return true;
      }
    }
  }

  private void startCountdown() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10765, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10765, new Class[0], Void.TYPE);
    } else {
      // interval(0, 1, SECONDS) fires the first tick at once, so the label updates immediately;
      // backpressure drop skips ticks if the main thread falls behind.
      countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onNext(Object o) {
          onTick((Long) o);
        }

        public void onTick(Long aLong) {
          if (PatchProxy.isSupport(new Object[] { aLong }, this, patchRedirect, false, 10786, new Class[] { Long.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { aLong }, this, patchRedirect, false, 10786, new Class[] { Long.class }, Void.TYPE);
          } else {
            // The subscriber cancels itself and resets the counter, so a later startCountdown
            // begins again at 60.
            if (tickCountdown()) {
              unsubscribe();
              countdownSeconds = 60;
            }
          }
        }
      });
      // Also registered with addSubscription, alongside the field kept for stopCountdown.
      addSubscription(countdownSubscription);
    }
  }

  /**
   * Does nothing if no countdown was started; otherwise it cancels it and resets the counter to
   * 60.
   */
  private void stopCountdown() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10766, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10766, new Class[0], Void.TYPE);
    } else if (countdownSubscription != null) {
      countdownSubscription.unsubscribe();
      countdownSubscription = null;
      countdownSeconds = 60;
    }
  }

  /**
   * 轮询 每两秒一次，获取confirm
   */
  private void getValidateResult() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10767, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10767, new Class[0], Void.TYPE);
    } else {
      // Each call starts one fetch; a failed fetch schedules the next call, so polling is a chain
      // of single requests rather than one repeating stream.
      addSubscription(model.fetchValidateResult().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2<Void>() {
        public static ChangeQuickRedirect patchRedirect;

        @Override public void onCompleted() {
          if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10788, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10788, new Class[0], Void.TYPE);
          } else {
            Logger2.log("EP_ResetPassView", "轮询获取验证结果，" + " complete!!!");
            // A successful poll ends the verify stage and resets both counters, then submits the
            // code and password currently in the fields.
            validateRetryCount = 0;
            //reset params
            isVerifyStage = false;
            retryCount = 0;
            String verify = verifyEditText.getText().trim();
            String password = passwordEdit.getText().toString().trim();
            submitNewPassword(verify, password);
          }
        }

        @Override public void onError(Throwable throwable) {
          if (PatchProxy.isSupport(new Object[] { throwable }, this, patchRedirect, false, 10787, new Class[] { Throwable.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { throwable }, this, patchRedirect, false, 10787, new Class[] { Throwable.class }, Void.TYPE);
          } else {
            // Logs the count before post-incrementing it: failures 1 to 4 schedule a retry, and
            // the fifth brings it to 5 and gives up, so at most five fetches are made, about eight
            // seconds of delays apart.
            Logger2.log("EP_ResetPassView", "轮询获取验证结果 ： " + validateRetryCount++);
            if (validateRetryCount == 5) {
              validateRetryCount = 0;
              hideProgress();

              // Giving up leaves the verify stage and restores the normal code-entry state: title,
              // phone number shown, resend available and code field editable.
              isVerifyStage = false;
              titleView.setText(
                  ResetPasswordSceneView.this.getResources().getString(R.string.auth_registerView_didSentVerifyCode));
              mobileText.setVisibility(VISIBLE);
              resendBtn.setEnabled(true);
              resendBtn.setText(
                  getContext().getString(R.string.auth_action_verifyViaMessage_title));
              verifyEditText.divisionEdit.setEnabled(true);
              // A server error with code 20006 marks the code label as errored and refocuses the
              // code field once the alert is dismissed; other errors show their own message.
              if (throwable instanceof EPServerError
                      && ((EPServerError) throwable).getErrorCode() == 20006) {
                mediaItem.setLabelError(getContext(), verifyLabel, true);
                Analytics2.logEvent("confirmationFailed");
                DialogHelper.alertError(getContext(), R.string.auth_alert_didNotVerifyViaMessage_title).subscribe(
                    this::focusVerifyInput);
              } else if (throwable instanceof EPServerError
                      && ((EPServerError) throwable).getErrorCode() == 20006) {
                mediaItem.setLabelError(getContext(), verifyLabel, true);
                DialogHelper.alertError(getContext(), R.string.auth_alert_didNotVerifyViaMessage_title).subscribe(
                    this::refocusVerifyInput);
              } else {
                DialogHelper.showError(getContext(), throwable.getMessage()).subscribe(new SimpleSubscriber2());
              }
            } else {
              // postDelayed belongs to the outer view, while retryValidate belongs to this
              // subscriber and calls getValidateResult again, making a new subscription.
              postDelayed(this::retryValidate, 2000);
            }
          }
        }

        final void focusVerifyInput(Void v) {
          mediaItem.showKeyboardNow(verifyEditText.divisionEdit);
        }

        final void refocusVerifyInput(Void v) {
          mediaItem.showKeyboardNow(verifyEditText.divisionEdit);
        }

        final void retryValidate() {
          getValidateResult();
        }
      }));
    }
  }

  /**
   * Acts only when both flags are set, and clears pendingResume first so the SMS confirm dialog is
   * shown once per return.
   */
  public void onReturnFromBackground() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10768, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10768, new Class[0], Void.TYPE);
    } else {
      Logger2.log("EP_ResetPassView", "onResume()");

      if (isVerifyStage && pendingResume) {
        pendingResume = false;
        DialogHelper.confirmSmsSent(getContext()).subscribe(this::onVerifyStateChanged);
      }
    }
  }

  /**
   * A true answer stops the countdown, fills in the code from the model and locks the code field,
   * moving focus to the password; the resend button is blanked and disabled.
   */
  final void onVerifyStateChanged(Boolean b) {
    if (b) {
      hideProgress();
      stopCountdown();
      // 跳过验证码填写 自动填上验证码 并获取校验
      verifyEditText.setText(model.getVerifyCode());
      verifyEditText.divisionEdit.setEnabled(false);

      passwordEdit.requestFocus();

      resendBtn.setEnabled(false);
      resendBtn.setText("");
      resendBtn.setBackgroundDrawable(null);

      mediaItem.setLabelError(getContext(), verifyLabel, false);
      titleView.setText("输入验证码");
      mobileText.setVisibility(INVISIBLE);
      verifyEditText.setCursorActive(false);
    } else {
      // A false answer ends the verify stage, so the next Next click submits directly.
      isVerifyStage = false;
      retryCount = 0;
    }
  }

  /**
   * Sends the reset with the current retryCount; if it succeeds, the user logs in with the same
   * new password.
   */
  private void submitNewPassword(final String verify, final String password) {
    if (PatchProxy.isSupport(new Object[] { verify, password }, this, changeQuickRedirect, false, 10769, new Class[] { String.class, String.class },
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { verify, password }, this, changeQuickRedirect, false, 10769, new Class[] { String.class, String.class },
          Void.TYPE);
    } else {
      addSubscription(model.resetPassword(verify, password, retryCount)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new SimpleSubscriber2<Object>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override public void onCompleted() {
              if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10793, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10793, new Class[0], Void.TYPE);
              } else {
                // Login waits until the success alert is closed.
                DialogHelper.alertError(getContext(), R.string.settings_toast_didResetPassword_title)
                    .subscribe(closed -> onRegionCodeSet(password, closed));
              }
            }

            final void onRegionCodeSet(String s, Void v) {
              showProgress();
              // Progress is shown again for the login; model.onLoginSuccess handles a result, and
              // an error hides progress before model.onLoginFailed.
              model.login(s).subscribe(this::onLoginResult, this::onLoginError);
            }

            final void onLoginResult(LoginResult result) {
              model.onLoginSuccess(result);
            }

            final void onLoginError(Throwable throwable) {
              hideProgress();
              model.onLoginFailed();
            }

            @Override public void onError(Throwable throwable) {
              if (PatchProxy.isSupport(new Object[] { throwable }, this, patchRedirect, false, 10792, new Class[] { Throwable.class }, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[] { throwable }, this, patchRedirect, false, 10792, new Class[] { Throwable.class }, Void.TYPE);
              } else {
                hideProgress();
                // Error code 20101 shows the message and then opens a new reset scene; 20006 marks
                // the code label and refocuses the code field; anything else shows the
                // ErrorMessages text.
                if (throwable instanceof EPServerError
                    && ((EPServerError) throwable).getErrorCode() == 20101) {

                  DialogHelper.showMessage(getContext(), throwable.getMessage()).subscribe(closed -> navigateToResetScene(null));
                } else if (throwable instanceof EPServerError
                    && ((EPServerError) throwable).getErrorCode() == 20006) {

                  mediaItem.setLabelError(getContext(), verifyLabel, true);

                  DialogHelper.alertError(getContext(), R.string.auth_alert_didNotVerifyViaMessage_title).subscribe(
                      this::focusVerifyInput);
                } else {
                    String message = ErrorMessages.getMessage(getContext(), throwable);
                    DialogHelper.showError(getContext(), message).subscribe(new SimpleSubscriber2());
                }
              }
            }

            final void navigateToResetScene(Void v) {
              // Strips every occurrence of the stored region string from the mobile when it is
              // present: region "R" and mobile "R123" give "123"; a null or absent region leaves
              // the mobile unchanged.
              ShareBucket shareBucket =
                  (ShareBucket) ServiceLocator.getInstance().get(BeanKeys.BEAN_SHARE_BUCKET);
              String region = (String) shareBucket.get("share.region_code");
              String phoneNumber =
                  region == null || !model.getMobile().contains(region) ? model.getMobile() : model.getMobile()
                      .replace(region, "");
              SceneRouter.of(getContext()).push(new ResetPasswordScene(region, phoneNumber));
            }

            final void focusVerifyInput(Void v) {
              mediaItem.showKeyboardNow(verifyEditText.divisionEdit);
            }
          }));
    }
  }

  private void togglePasswordVisibility() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10770, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10770, new Class[0], Void.TYPE);
    } else {
      // Changing the transformation method moves the cursor, so its end position is saved first
      // and restored after the switch.
      int pos = passwordEdit.getSelectionEnd();
      if (passwordVisible == true) {
        passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
        passwordShow.setImageResource(R.drawable.ic_unhide);
        passwordEdit.setSelection(pos);// 设置光标的位置
      } else {
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
        passwordShow.setImageResource(R.drawable.ic_hide);
        passwordEdit.setSelection(pos);// 设置光标的位置
      }
    }
  }

  /**
   * Enables Next only when the code has at least 4 characters and the password at least 8; for
   * example, 4 and 7 disable it, and 4 and 8 enable it.
   */
  private void updateButtonsEnabled() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10771, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10771, new Class[0], Void.TYPE);
    } else {
      int verifyLength = verifyEditText.getText().length();
      int passwordLength = passwordEdit.getText().toString().length();

      if (verifyLength < 4 || passwordLength < 8) {
        verifyBtn.setEnabled(false);
      } else {
        verifyBtn.setEnabled(true);
      }
    }
  }
}
