/*
 * Builds and controls a modal prompt that offers three ways to join: weixin login, registration
 * and login. Each one logs an analytics event tagged with the scene, hands off to LoginNavigator
 * and closes the dialog. The constructor inflates the layout, binds the button handlers through
 * ButterKnife, sizes the side margins and fills in the optional title, description and icon.
 * show() and dismiss() wrap the underlying Dialog with scene-dependent analytics, and they report
 * the scene "splash" differently from all others.
 */
package lorriren.guest.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.R;
import lorriren.LoginNavigator;
import lorriren.util.analytics.Analytics;

import solid.util.ScreenUtils;

public class JoinDialog {
  /**
   * The scene tag is sent with each join analytics event, and show() and dismiss() call equals on
   * it, so it must not be null.
   */
  private String scene;

  public JoinDialog(Context context, String scene, int titleId, int descriptionId, int drawableId) {
    this.scene = scene;
    dialog = new Dialog(context, R.style.DialogTheme_Hint);
    dialog.setContentView(R.layout.dialog_join);
    // Binding has to come after setContentView so that the button ids can be found in the dialog's
    // content.
    ButterKnife.bind(this, dialog);
    int w = ScreenUtils.getScreenWidth(context);
    // side margins are 6% of the screen width
    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) dialog.findViewById(R.id.root).getLayoutParams();
    // On a screen 1080 px wide, each margin is (int)(1080 * 0.06) = (int)64.8 = 64 px.
    lp.leftMargin = (int)(w * 0.06f);
    lp.rightMargin = (int)(w * 0.06f);
    TextView titleView = (TextView) dialog.findViewById(R.id.title_text);
    TextView descriptionView = (TextView) dialog.findViewById(R.id.description);
    ImageView iconView = (ImageView) dialog.findViewById(R.id.iv_icon);
    // A drawable id of 0 means no icon was given, so the default logo is shown instead.
    if (drawableId == 0){
      iconView.setImageResource(R.drawable.windows_logo);
    }else{
      iconView.setImageResource(drawableId);
    }

    // A title id of 0 hides the title view completely, rather than showing it empty.
    if (titleId == 0){
      titleView.setVisibility(View.GONE);
    } else{
      titleView.setText(titleId);
      titleView.setVisibility(View.VISIBLE);
    }
    // When the description id is 0, the description view keeps whatever text the layout gives it.
    if (descriptionId != 0) {
      descriptionView.setText(descriptionId);
    }

    // The cancel button is wired by hand rather than through @OnClick, and it only closes the
    // dialog.
    dialog.findViewById(R.id.cancel).setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                dismiss();
              }
            });
  }

  private Dialog dialog;

  /**
   * Each join handler records the click for this scene, starts its flow with the clicked view's
   * context, and then closes the dialog through dismiss(), so the splash dismiss event fires on
   * this path too.
   */
  @OnClick(R.id.weixin_btn)
  public void onWeixinBtnClick(View view) {
    Analytics.joinWeixinClick(scene);
    LoginNavigator.startWeixinLogin(view.getContext());
    dismiss();
  }

  @OnClick(R.id.register_btn)
  public void onRegisterBtnClick(View view) {
    Analytics.joinRegisterClick(scene);
    LoginNavigator.startRegister(view.getContext());
    dismiss();
  }

  @OnClick(R.id.login_btn)
  public void onLoginBtnClick(View view) {
    Analytics.joinLoginClick(scene);
    LoginNavigator.startLogin(view.getContext());
    dismiss();
  }

  public void show() {
    Analytics.joinDialogShow();
    // The general show event is always sent, but the per-scene event is skipped for the splash
    // scene.
    if (!scene.equals("splash")) {
      Analytics.joinDialogShowScene(scene);
    }
    dialog.show();
    View root = dialog.findViewById(R.id.root);
    // The root's padding is cleared only after the dialog has been shown.
    root.setPadding(0, 0, 0, 0);
  }

  public void dismiss() {
    // Every way of closing the dialog passes through here, including cancel and the three join
    // buttons, so the splash dismiss event is counted once per close.
    if (scene.equals("splash")) {
      Analytics.splashJoinDialogDismiss();
    }
    dialog.dismiss();
  }
}
