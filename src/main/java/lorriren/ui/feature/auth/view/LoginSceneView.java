/*
 * Drives the mobile-number login screen. When the view is attached it restores the saved region
 * code and number, wires the buttons, and sends the entered number to the server. The server's
 * reply decides the next scene: sign-up, password login, an SMS-code redirect or code
 * verification. A layout listener on the activity's content view detects the soft keyboard,
 * scrolls the form up and swaps which switch-account button is shown. That listener is removed on
 * detach, and guest mode may first ask for storage permission through a dialog loop that only
 * moves on once permission is granted.
 */
package lorriren.ui.feature.auth.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import lorriren.AuthApi;
import lorriren.Analytics2;
import lorriren.Analytics2;
import lorriren.AccountApi;
import lorriren.App;
import lorriren.ui.data.ValidateResult;
import lorriren.ConnectionChecker;
import lorriren.ErrorMessages;
import lorriren.LoginHelper;
import lorriren.Navigator;
import lorriren.R;
import lorriren.ApiRequest;
import lorriren.SimpleSubscriber2;
import lorriren.ScreenLayoutHelper;
import lorriren.DialogHelper;
import lorriren.SceneRouter;
import lorriren.ShareBucket;
import lorriren.SimpleSubscriber2;
import lorriren.WindowUtils;
import lorriren.model.AppModel;
import lorriren.model.api.response.NMobileCheckResponse;
import lorriren.model.api.response.NResponse;
import lorriren.model.error.EPServerError;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.ui.RequestPermissionActivity;
import lorriren.ui.feature.auth.AuthRoutes;
import lorriren.ui.feature.auth.scene.LoginRedirectScene;
import lorriren.ui.widget.DivisionInputView;

public final class LoginSceneView extends AbsActionSceneView {

  /**
   * Both switch buttons run the same action, and updateSwitchButtons shows only one of them at a
   * time, depending on keyboard state.
   */
  @BindView(R.id.switch_btn) TextView switchBtn;
  @BindView(R.id.switch_btn_hide) TextView switchBtnHide;

  @BindView(R.id.login_btn) View loginBtn;
  @BindView(R.id.debug_btn) View debugBtn;
  @BindView(R.id.mobile_edit_division) DivisionInputView mobileEditDivision;
  @BindView(R.id.mobile_edit_no_division) EditText mobileEditNoDivision;
  @BindView(R.id.tv_country) TextView tvCountry;
  @BindView(R.id.vertical_line) TextView verticalLine;
  @BindView(R.id.mobile_layout_no_division) LinearLayout mobileLayoutNoDivision;
  @BindView(R.id.mobile_label) TextView mobileLabel;
  @BindView(R.id.guest_btn) TextView guestBtn;
  @BindView(R.id.back_btn) View backBtn;
  @BindView(R.id.content) ScrollView scrollView;
  @BindView(R.id.bottom_label) LinearLayout bottomLabel;

  /**
   * Created on each attach, so it is null until onAttachedToWindow has run.
   */
  private LoginHelper loginHelper;
  private ShareBucket shareBucket;
  /**
   * The container and listener are kept only so onDetachedFromWindow can unregister exactly the
   * listener that was added; both are reset to null afterwards.
   */
  private ViewGroup layoutContainer;
  private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

  public LoginSceneView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // Views must be bound here, before onAttachedToWindow reads them, or every listener setup
    // below would hit null fields.
    ButterKnife.bind(this);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // The layout editor preview stops here, so it skips the helper, the service lookups and the
    // activity access below.
    if (isInEditMode()) {
      return;
    }

    loginHelper = new LoginHelper(getContext());
    ScreenLayoutHelper.init();

    backBtn.setVisibility(loginHelper.canGoBack() ? View.VISIBLE : View.INVISIBLE);

    mediaItem.switchInputLayout(loginHelper.getSavedRegionCode(), mobileEditDivision, mobileLayoutNoDivision);
    String savedNumber = loginHelper.getSavedMobile();
    String code = loginHelper.getSavedRegionCode();
    // An empty saved region falls back to "+86" for both the input prefill and the country label,
    // so tvCountry always holds a code the login click can read.
    if (!TextUtils.isEmpty(code)) {
      mediaItem.fillMobile(code, savedNumber, mobileEditDivision, mobileEditNoDivision);
      tvCountry.setText(code);
    } else {
      mediaItem.fillMobile("+86", savedNumber, mobileEditDivision, mobileEditNoDivision);
      tvCountry.setText("+86");
    }
    shareBucket = (ShareBucket) ServiceLocator.getInstance().getService("share_bucket");

    backBtn.setOnClickListener(v -> {
      hideKeyboard();

      // The current code is stored in the shared bucket before leaving, both here and in the
      // country picker, so the region survives the scene change.
      shareBucket.putString("share.region_code", tvCountry.getText().toString());
      loginHelper.goBack();
    });

    hideDebugButton();
    tvCountry.setOnClickListener(v -> {
      shareBucket.putString("share.region_code", tvCountry.getText().toString());
      loginHelper.pickCountry();
    });
    mobileEditDivision.divisionEdit.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      // Any edit clears the error state on the label; the login click and server errors set it
      // again.
      @Override public void afterTextChanged(Editable s) {
        mediaItem.setLabelError(getContext(), mobileLabel, false);
      }
    });

    mobileEditNoDivision.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        mediaItem.setLabelError(getContext(), mobileLabel, false);
      }
    });

    switchBtn.setOnClickListener(v -> {
      Analytics2.logEvent("clickSwitchAccountButton");
      loginHelper.switchAccount();
    });

    switchBtnHide.setOnClickListener(v -> {
      Analytics2.logEvent("clickSwitchAccountButton");
      loginHelper.switchAccount();
    });

    guestBtn.setOnClickListener(v -> {
      Analytics2.logEvent("clickGuestModeButton");
      Runnable guestAction = () -> {
        SceneRouter.getActivity(getContext()).finish();

        AppModel appModel = (AppModel) ServiceLocator.getInstance().getService("app_model");
        appModel.setBooleanProperty(AppModel.Property.GuestMode, true);
        Navigator.openMain(getContext());
      };

      // Storage permission is requested first unless it is already available
      if (ConnectionChecker.check(App.getInstance())) {
        guestAction.run();
      } else {
        requestStoragePermission(guestAction);
      }
    });

    loginBtn.setOnClickListener(v -> {
      hideKeyboard();

      String countryCode = tvCountry.getText().toString();
      String number;
      // Only "+86" (any case) reads the divided input; every other code reads the plain EditText,
      // matching how switchInputLayout picked the layout.
      if (countryCode.equalsIgnoreCase("+86")) {
        number = mobileEditDivision.getText().trim();
      } else {
        number = mobileEditNoDivision.getText().toString().trim();
      }

      Analytics2.logEvent("clickNextButton", countryCode + "-" + number);

      ValidateResult checkResult = loginHelper.validateMobile(countryCode, number);
      if (!checkResult.ok) {
        // The label is marked at once by the line after the analytics call; when the message
        // dialog emits, the number is refilled and the label is marked again.
        DialogHelper.showMessage(getContext(), checkResult.errMsg).subscribe(e -> {
          mediaItem.fillMobile(countryCode, number, mobileEditDivision, mobileEditNoDivision);
          mediaItem.setLabelError(getContext(), mobileLabel, true);
        });
        Analytics2.logEvent("nextButtonBlocked", checkResult.errMsg);
        mediaItem.setLabelError(getContext(), mobileLabel, true);
      } else {
        showLoading();
        // The request is sent with the number and the country label's text; the loading indicator
        // shown above is cleared in either onCompleted or onError, as RxJava delivers only one of
        // the two.
        ApiRequest.wrap(getContext(), 3, AccountApi.getInstance()
            .checkMobile(number, tvCountry.getText().toString()))
            .subscribe(new SimpleSubscriber2<NMobileCheckResponse>() {
              @Override public void onCompleted() {
                hideLoading();
              }

              @Override public void onNext(NMobileCheckResponse response) {
                // A null response does nothing, so the user stays on this screen, and onCompleted
                // still hides loading.
                if (response != null) {
                  // Decision order: unauthed goes to sign-up and replaces this scene; canLogin
                  // with a password pushes the password scene; canLogin without one sends an SMS
                  // first; anything else requests a verify code. In each branch the int argument
                  // comes from the weixin flag, then qq, then a default.
                  if (response.data.unAuthed) {
                    if (response.data.weixin) {
                      SceneRouter.of(getContext())
                          .replace(new AuthRoutes.SignUpScene(countryCode, number, 1));
                    } else if (response.data.qq) {
                      SceneRouter.of(getContext())
                          .replace(new AuthRoutes.SignUpScene(countryCode, number, 3));
                    } else {
                      SceneRouter.of(getContext())
                          .replace(new AuthRoutes.SignUpScene(countryCode, number, 1));
                    }
                  } else if (response.data.canLogin) {

                    if (response.data.hasPassword) {
                      if (response.data.weixin) {
                        SceneRouter.of(getContext())
                            .push(new AuthRoutes.LoginScene(number, countryCode, 1));
                      } else if (response.data.qq) {
                        SceneRouter.of(getContext())
                            .push(new AuthRoutes.LoginScene(number, countryCode, 3));
                      } else {
                        SceneRouter.of(getContext())
                            .push(new AuthRoutes.LoginScene(number, countryCode, -1));
                      }
                    } else {
                      // The SMS target is the code and number joined with no separator, e.g. "+86"
                      // and "12345678" give "+8612345678". The subscription is registered so it
                      // can be tracked with the view's others.
                      addSubscription(AuthApi.sendSmsCode(getContext(), countryCode + number)
                          .subscribe(new SimpleSubscriber2<NResponse>() {
                            @Override public void onError(Throwable e) {
                            }

                            @Override public void onCompleted() {
                            }

                            @Override public void onNext(NResponse result) {
                              // The redirect scene is picked from the outer check response's
                              // flags, not from the SMS result.
                              if (response.data.weixin) {
                                SceneRouter.of(getContext())
                                    .push(new LoginRedirectScene(number, countryCode,
                                        true, true, 1));
                              } else if (response.data.qq) {
                                SceneRouter.of(getContext())
                                    .push(new LoginRedirectScene(number, countryCode,
                                        true, true, 3));
                              } else {
                                SceneRouter.of(getContext())
                                    .push(new LoginRedirectScene(number, countryCode, true,
                                        true, -1));
                              }
                            }
                          }));
                    }
                  } else {
                    addSubscription(loginHelper.requestVerifyCode(countryCode + number)
                        .subscribe(new SimpleSubscriber2<Void>() {
                          // The analytics event fires before the push, and only once the code
                          // request has emitted.
                          @Override public void onNext(Void v) {
                            Analytics2.onVerifyCodeSent();
                            SceneRouter.of(getContext()).push(new AuthRoutes.VerifyScene(countryCode, number));
                          }

                          @Override public void onError(Throwable e) {
                            DialogHelper.showError(getContext(), ErrorMessages.getMessage(getContext(), e))
                                .subscribe(new SimpleSubscriber2());
                          }
                        }));
                  }
                }
              }

              @Override public void onError(Throwable e) {
                hideLoading();
                if (e instanceof EPServerError) {
                  Analytics2.logEvent("nextButtonBlocked", ((EPServerError) e).getCode());
                  // Error 20005 marks the label, shows its message, and refills and re-marks the
                  // label when the dialog emits. The return skips the generic error dialog below.
                  if (((EPServerError) e).getCode() == 20005) {
                    mediaItem.setLabelError(getContext(), mobileLabel, true);
                    DialogHelper.showMessage(getContext(), e.getMessage()).subscribe(dialog -> {
                      mediaItem.fillMobile(countryCode, number, mobileEditDivision, mobileEditNoDivision);
                      mediaItem.setLabelError(getContext(), mobileLabel, true);
                    });
                    return;
                  }
                } else {
                  Analytics2.logEvent("nextButtonBlocked", e.getMessage());
                }
                // Server errors without code 20005 and all other errors end in a generic error
                // dialog showing the exception message.
                DialogHelper.showError(getContext(), e.getMessage()).subscribe(new SimpleSubscriber2<>());
              }
            });
      }

    });

    // The listener is attached to the activity's content view rather than this view, so it fires
    // on every global layout pass of the whole window.
    ViewGroup container = (ViewGroup) SceneRouter.getActivity(getContext()).findViewById(android.R.id.content);
    layoutContainer = container;
    keyboardListener = () -> {
      Rect r = new Rect();
      container.getWindowVisibleDisplayFrame(r);
      int screenHeight = contentView.getRootView().getHeight();
      // The keyboard counts as shown when the visible frame's bottom sits more than 15% of the
      // root height above the root's bottom. With a 2000px root, a bottom of 1200 gives 800 > 300
      // (shown); a bottom of 1950 gives 50 (hidden).
      int heightDifference = screenHeight - r.bottom;
      if (heightDifference > screenHeight * 0.15) {//Keyboard is activated

        // The target is the scroll child's height minus the parent's height minus the bottom
        // label's height, plus 6dp. For example, 1800 - 1200 - 100 = 500px, then 6dp more.
        int scrollYPosition =
            scrollView.getChildAt(0).getMeasuredHeight()
                - ((ViewGroup) scrollView.getParent()).getMeasuredHeight()
                - bottomLabel.getMeasuredHeight();
        scrollView.smoothScrollTo(0, scrollYPosition + DivisionInputView.dpToPx(getContext(), 6.0F));

        updateSwitchButtons(false);
      } else {
        updateSwitchButtons(true);
      }
    };
    container.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);

    // The compact switch button starts hidden; later calls to updateSwitchButtons set it to
    // VISIBLE or INVISIBLE.
    switchBtnHide.setVisibility(View.GONE);
  }

  @Override protected void onDetachedFromWindow() {
    // Without this removal the content view would keep calling the listener after detach, and the
    // lambda would keep this view and its children reachable.
    if (layoutContainer != null && keyboardListener != null) {
      layoutContainer.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
      layoutContainer = null;
      keyboardListener = null;
    }
    super.onDetachedFromWindow();
  }

  /**
   * The permission activity reports back through the callback. Denial leads to the explanation
   * dialog, and next runs only when permission is granted.
   */
  private void requestStoragePermission(Runnable next) {
    Intent intent = RequestPermissionActivity.createIntent(getContext(),
        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, hasPermission -> {
          if (!hasPermission) {
            showPermissionDialog(next);
          } else {
            next.run();
          }
        });
    getContext().startActivity(intent);
  }

  /**
   * The dialog cannot be dismissed by back or an outside tap, and confirming requests the
   * permission again. The only way forward is a grant.
   */
  private void showPermissionDialog(Runnable next) {
    MaterialDialog dialog = new MaterialDialog.Builder(getContext
        ()).title(R.string.permission)
        .content(R.string.permission_request_content)
        .positiveText(R.string.permission_request_confirm)
        .onPositive((materialDialog, which) -> requestStoragePermission(next))
        .cancelable(false)
        .build();
    dialog.show();

    WindowUtils.preparePermissionWindow(dialog.getWindow());
  }

  private void hideDebugButton() {
    debugBtn.setVisibility(View.GONE);
  }

  /**
   * While the keyboard is up the compact button shows, and the main button and separator are GONE.
   * Otherwise the compact button is INVISIBLE, so it still takes up its space, and the main one
   * shows.
   */
  private void updateSwitchButtons(boolean isShow) {
    if (isShow) {
      switchBtnHide.setVisibility(View.INVISIBLE);
      switchBtn.setVisibility(View.VISIBLE);
      verticalLine.setVisibility(View.VISIBLE);
    } else {
      switchBtnHide.setVisibility(View.VISIBLE);
      switchBtn.setVisibility(View.GONE);
      verticalLine.setVisibility(View.GONE);
    }
  }
}
