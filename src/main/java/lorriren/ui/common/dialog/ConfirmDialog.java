/*
 * Shows a centered confirmation dialog built from R.layout.dialog_confirm, with an image, a title,
 * a description and two buttons, and passes button clicks to an optional OnConfirmListener. The
 * constructor inflates the layout, lets ButterKnife fill the @BindView fields through
 * ConfirmDialog_ViewBinding, and then wires both buttons, so every setter depends on that
 * construction having finished. Setters return this so that calls can be chained before show().
 * Every setter except setListener first asks Robust's PatchProxy whether a replacement is
 * registered on patchRedirect, and if so it returns that result instead of running its own body.
 */
package lorriren.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class ConfirmDialog extends Dialog {
  // Hot-patch redirect used by Robust
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Callback for the two buttons. The dialog does not dismiss itself on either click, so an
   * implementation that wants it closed must call dismiss.
   */
  public interface OnConfirmListener {
    void onNegative(View view);

    void onPositive(View view);
  }

  /**
   * These fields are package-private so the binding class in the same package can assign them.
   * They stay null until ButterKnife.bind runs in the constructor.
   */
  @BindView(R.id.iv_image) ImageView ivImage;
  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.tv_description1) TextView tvDescription1;
  @BindView(R.id.tv_description2) TextView tvDescription2;
  @BindView(R.id.btn_negative) Button btnNegative;
  @BindView(R.id.btn_positive) Button btnPositive;

  /**
   * Null until setListener is called, and clicks made while it is null are ignored.
   */
  private OnConfirmListener listener;

  public ConfirmDialog(Context context) {
    super(context, R.style.DialogTheme_Hint);
    // The content view must be set before binding, because the binding looks the views up by id
    // inside it and fails on any id that is missing.
    setContentView(R.layout.dialog_confirm);
    ButterKnife.bind(this);
    getWindow().setGravity(Gravity.CENTER);

    // Listeners are attached after bind because the button fields are null before it.
    btnNegative.setOnClickListener((v) -> onNegativeClick(v));
    btnPositive.setOnClickListener((v) -> onPositiveClick(v));
  }

  final void onNegativeClick(View view) {
    if (listener != null) {
      listener.onNegative(view);
    }
  }

  final void onPositiveClick(View view) {
    if (listener != null) {
      listener.onPositive(view);
    }
  }

  public ConfirmDialog setImage(int resId) {
    // When PatchProxy reports a patch for this method, the patch's result is returned and the body
    // below is skipped.
    if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, patchRedirect, false, 10297, new Class[]{int.class}, ConfirmDialog.class)) {
      return (ConfirmDialog) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, patchRedirect, false, 10297, new Class[]{int.class}, ConfirmDialog.class);
    }
    ivImage.setImageResource(resId);
    return this;
  }


  public ConfirmDialog setTitleText(CharSequence title) {
    if (PatchProxy.isSupport(new Object[]{title}, this, patchRedirect, false, 10300, new Class[]{CharSequence.class}, ConfirmDialog.class)) {
      return (ConfirmDialog) PatchProxy.accessDispatch(new Object[]{title}, this, patchRedirect, false, 10300, new Class[]{CharSequence.class}, ConfirmDialog.class);
    }
    tvTitle.setText(title);
    return this;
  }

  public ConfirmDialog setDescription1(CharSequence description) {
    if (PatchProxy.isSupport(new Object[]{description}, this, patchRedirect, false, 10302, new Class[]{CharSequence.class}, ConfirmDialog.class)) {
      return (ConfirmDialog) PatchProxy.accessDispatch(new Object[]{description}, this, patchRedirect, false, 10302, new Class[]{CharSequence.class}, ConfirmDialog.class);
    }
    tvDescription1.setText(description);
    return this;
  }

  public ConfirmDialog setPositiveText(int resId) {
    if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, patchRedirect, false, 10305, new Class[]{int.class}, ConfirmDialog.class)) {
      return (ConfirmDialog) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, patchRedirect, false, 10305, new Class[]{int.class}, ConfirmDialog.class);
    }
    // Resolves the string resource and delegates to the CharSequence overload, so a patch on that
    // overload also covers this path. An unknown id makes getString throw.
    return setPositiveText(getContext().getString(resId));
  }

  public ConfirmDialog setPositiveText(CharSequence buttonText) {
    if (PatchProxy.isSupport(new Object[]{buttonText}, this, patchRedirect, false, 10306, new Class[]{CharSequence.class}, ConfirmDialog.class)) {
      return (ConfirmDialog) PatchProxy.accessDispatch(new Object[]{buttonText}, this, patchRedirect, false, 10306, new Class[]{CharSequence.class}, ConfirmDialog.class);
    }
    btnPositive.setText(buttonText);
    return this;
  }

  public ConfirmDialog setNegativeText(int resId) {
    if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, patchRedirect, false, 10307, new Class[]{int.class}, ConfirmDialog.class)) {
      return (ConfirmDialog) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, patchRedirect, false, 10307, new Class[]{int.class}, ConfirmDialog.class);
    }
    // Same delegation as setPositiveText(int), ending in the CharSequence overload for the
    // negative button.
    return setNegativeText(getContext().getString(resId));
  }

  public ConfirmDialog setNegativeText(CharSequence buttonText) {
    if (PatchProxy.isSupport(new Object[]{buttonText}, this, patchRedirect, false, 10308, new Class[]{CharSequence.class}, ConfirmDialog.class)) {
      return (ConfirmDialog) PatchProxy.accessDispatch(new Object[]{buttonText}, this, patchRedirect, false, 10308, new Class[]{CharSequence.class}, ConfirmDialog.class);
    }
    btnNegative.setText(buttonText);
    return this;
  }

  /**
   * Replaces any earlier listener, and passing null makes both buttons do nothing.
   */
  public ConfirmDialog setListener(OnConfirmListener listener) {
    this.listener = listener;
    return this;
  }
}
