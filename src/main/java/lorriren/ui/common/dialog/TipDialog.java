/*
 * Shows a centered one-button tip dialog built from R.layout.dialog_tip, with an image, a title
 * and description lines. Construction inflates the layout, binds the views through
 * TipDialog_ViewBinding and then wires the single button. A click on that button closes the dialog
 * through DialogUtils and then notifies an optional OnTipListener. Every setter except setListener
 * returns this and first lets Robust's PatchProxy replace its body when a patch is registered.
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
import lorriren.common.util.DialogUtils;

public class TipDialog extends Dialog {
  // Hot-patch redirect used by Robust
  public static ChangeQuickRedirect patchRedirect;

  public interface OnTipListener {
    void onClick(View view);
  }

  /**
   * Filled by the binding class during ButterKnife.bind, and null before that and after unbind.
   */
  @BindView(R.id.iv_image) ImageView ivImage;
  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.tv_description1) TextView tvDescription1;
  @BindView(R.id.tv_description2) TextView tvDescription2;
  @BindView(R.id.tv_description3) TextView tvDescription3;
  @BindView(R.id.tv_description4) TextView tvDescription4;
  @BindView(R.id.btn_positive) Button btnPositive;

  private OnTipListener listener;

  public TipDialog(Context context) {
    super(context, R.style.DialogTheme_Hint);
    setContentView(R.layout.dialog_tip);
    ButterKnife.bind(this);
    getWindow().setGravity(Gravity.CENTER);

    // Wired after bind because btnPositive is null until then.
    btnPositive.setOnClickListener((v) -> onConfirmClick(v));
  }

  /**
   * Dismissal is requested before the listener runs, and it happens even when no listener is set.
   */
  final void onConfirmClick(View view) {
    DialogUtils.dismiss(this);
    if (listener != null) {
      listener.onClick(view);
    }
  }

  public TipDialog setImage(int resId) {
    if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, patchRedirect, false, 10338, new Class[]{int.class}, TipDialog.class)) {
      return (TipDialog) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, patchRedirect, false, 10338, new Class[]{int.class}, TipDialog.class);
    }
    ivImage.setImageResource(resId);
    return this;
  }


  public TipDialog setTitleText(CharSequence title) {
    if (PatchProxy.isSupport(new Object[]{title}, this, patchRedirect, false, 10341, new Class[]{CharSequence.class}, TipDialog.class)) {
      return (TipDialog) PatchProxy.accessDispatch(new Object[]{title}, this, patchRedirect, false, 10341, new Class[]{CharSequence.class}, TipDialog.class);
    }
    tvTitle.setText(title);
    return this;
  }

  public TipDialog setDescription1(CharSequence description) {
    if (PatchProxy.isSupport(new Object[]{description}, this, patchRedirect, false, 10343, new Class[]{CharSequence.class}, TipDialog.class)) {
      return (TipDialog) PatchProxy.accessDispatch(new Object[]{description}, this, patchRedirect, false, 10343, new Class[]{CharSequence.class}, TipDialog.class);
    }
    tvDescription1.setText(description);
    return this;
  }

  public TipDialog setPositiveText(int resId) {
    if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, patchRedirect, false, 10350, new Class[]{int.class}, TipDialog.class)) {
      return (TipDialog) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, patchRedirect, false, 10350, new Class[]{int.class}, TipDialog.class);
    }
    // Looks up the string and delegates to the CharSequence overload. An id that is not a string
    // resource makes getString throw Resources.NotFoundException.
    return setPositiveText(getContext().getString(resId));
  }

  public TipDialog setPositiveText(CharSequence buttonText) {
    if (PatchProxy.isSupport(new Object[]{buttonText}, this, patchRedirect, false, 10351, new Class[]{CharSequence.class}, TipDialog.class)) {
      return (TipDialog) PatchProxy.accessDispatch(new Object[]{buttonText}, this, patchRedirect, false, 10351, new Class[]{CharSequence.class}, TipDialog.class);
    }
    btnPositive.setText(buttonText);
    return this;
  }

  /**
   * Null is allowed and only skips the callback, so the dialog still closes on click.
   */
  public TipDialog setListener(OnTipListener listener) {
    this.listener = listener;
    return this;
  }
}
