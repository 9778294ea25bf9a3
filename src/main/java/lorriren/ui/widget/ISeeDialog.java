/*
 * Shows a fixed-width modal dialog with a title, a message whose links can be tapped, an action
 * button and an optional cancel control. Callers set the texts, style and callback through the
 * chained setters and then call render, which copies them into the views bound in the constructor.
 * Setters called after render change nothing on screen until render runs again. onCancel and
 * onAction report the choice to the Callback and then dismiss the dialog.
 */
package lorriren.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.common.util.DialogUtils;

public class ISeeDialog extends Dialog {

  public static ChangeQuickRedirect changeQuickRedirect;
  @BindView(R.id.tv_title) TextView titleView;
  @BindView(R.id.tv_content) TextView contentView;
  @BindView(R.id.action_btn) Button actionBtn;
  @BindView(R.id.action_cancel) View actionCancel;
  private String title;
  private CharSequence message;
  private String actionText;
  private ButtonStyle style = ButtonStyle.PRIMARY;
  private Callback callback;
  private LinearLayout contentLayout;

  public ISeeDialog(Context context) {
    super(context);
    // The inflated layout is wrapped in a vertical LinearLayout that fills the window, and it
    // keeps the layout params it was inflated with.
    contentLayout = new LinearLayout(getContext());
    contentLayout.setOrientation(LinearLayout.VERTICAL);
    setContentView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    View view = getLayoutInflater().inflate(R.layout.dialog_vip_notification, contentLayout, false);
    contentLayout.addView(view, (LinearLayout.LayoutParams) view.getLayoutParams());
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    Window window = getWindow();
    // A fully transparent window background means only the inflated layout is painted.
    window.setBackgroundDrawable(new ColorDrawable(0));
    // Copying the current attributes first keeps every other window setting; only width and height
    // are replaced.
    layoutParams.copyFrom(window.getAttributes());
    // WindowManager.LayoutParams takes width in raw pixels, so 270 is not scaled by screen
    // density.
    layoutParams.width = 270;
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(layoutParams);
    setCanceledOnTouchOutside(false);
    // Fills the @BindView fields from the inflated view; render needs them to be set.
    ButterKnife.bind(this, view);
  }

  public ISeeDialog setTitleText(String title) {
    this.title = title;
    return this;
  }

  public ISeeDialog setMessageText(CharSequence message) {
    this.message = message;
    return this;
  }

  public ISeeDialog setActionText(String text) {
    this.actionText = text;
    return this;
  }

  public ISeeDialog setCallback(Callback callback) {
    this.callback = callback;
    return this;
  }

  public ISeeDialog setStyle(ButtonStyle style) {
    this.style = style;
    return this;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this,
        changeQuickRedirect, false, 15770, new Class[]{Bundle.class},
        void.class)) {
      PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
          15770, new Class[]{Bundle.class}, void.class);
    } else {
      super.onCreate(savedInstanceState);
    }
  }

  public void render() {
    if (PatchProxy.isSupport(new Object[0], this,
        changeQuickRedirect, false, 15771, new Class[0],
        void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15771,
          new Class[0], void.class);
    } else {

      titleView.setText(title);
      contentView.setText(message);
      contentView.setClickable(true);
      contentView.setMovementMethod(LinkMovementMethod.getInstance());
      // With no action text the dialog becomes a one-button notice: the button gets the default
      // label, the cancel control is hidden and the back key cannot dismiss it.
      if (TextUtils.isEmpty(actionText)) {
        actionText = getContext().getString(R.string.general_iSee);
        actionBtn.setText(actionText);
        actionCancel.setVisibility(View.GONE);
        setCancelable(false);
      } else {
        actionBtn.setText(actionText);
        actionCancel.setVisibility(View.VISIBLE);
        actionCancel.setOnClickListener(new CancelClickListener(this));
      }
      actionBtn.setOnClickListener(new ActionClickListener(this));
      // A null style leaves the button background as it was inflated.
      if (style == ButtonStyle.PRIMARY) {
        actionBtn.setBackgroundColor(getContext().getResources().getColor(R.color.color_btn));
      } else if (style == ButtonStyle.VIP) {
        actionBtn.setBackground(
            getContext().getResources().getDrawable(R.drawable.btn_vip_upgrade_selector));
      }
    }
  }

  final void onCancel(View view) {
    if (callback != null) {
      callback.onResult(false);
    }
    DialogUtils.dismiss(this);
  }

  /**
   * render replaces an empty actionText with the default label, so once render has run this
   * reports true whenever that label is non-empty; onCancel always reports false.
   */
  final void onAction(View view) {
    if (callback != null) {
      callback.onResult(!TextUtils.isEmpty(actionText));
    }
    DialogUtils.dismiss(this);
  }

  public enum ButtonStyle {
    PRIMARY, VIP;
    public static ChangeQuickRedirect changeQuickRedirect;
  }

  public interface Callback {
    void onResult(boolean isPositive);
  }
}
