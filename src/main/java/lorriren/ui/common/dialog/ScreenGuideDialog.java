/*
 * Shows a full-screen guide dialog with a title, a description, an image loaded from a url, an
 * action button and a close icon, and passes the two clicks to an optional OnScreenGuideListener.
 * The constructor sets window options, inflates R.layout.dialog_screen_guide, binds the views with
 * ButterKnife and only then attaches click handlers, so those steps must keep that order. The
 * setters and the two close-button toggles return this for chaining. Every one of them except
 * setListener first lets Robust's PatchProxy substitute a registered patch for its body.
 */
package lorriren.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ImageLoader;

public class ScreenGuideDialog extends Dialog {
  // Hot-patch redirect used by Robust
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Neither callback dismisses the dialog, so the listener decides whether an action or close
   * click closes it.
   */
  public interface OnScreenGuideListener {
    void onAction(View view);

    void onClose(View view);
  }

  @BindView(R.id.tv_title)
  TextView title;
  @BindView(R.id.iv_close)
  ImageView close;
  @BindView(R.id.iv_image)
  ImageView image;
  @BindView(R.id.tv_desc)
  TextView desc;
  @BindView(R.id.btn_action)
  Button action;

  /**
   * May be null, and clicks then do nothing. It is read at click time, so a listener set after
   * construction still receives clicks.
   */
  private OnScreenGuideListener listener;

  public ScreenGuideDialog(Context context) {
    super(context, R.style.DialogTheme_NoAnimation);
    // Window features have to be requested before setContentView, because Android rejects the
    // request afterwards.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // MATCH_PARENT on both axes makes the window cover the whole screen instead of wrapping its
    // content.
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    setContentView(R.layout.dialog_screen_guide);
    ButterKnife.bind(this);
    setupClickListeners();
  }

  private void setupClickListeners() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10328, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10328, new Class[0], Void.TYPE);
      return;
    }
    action.setOnClickListener(new View.OnClickListener() {
      // Each anonymous listener carries its own static redirect, so its onClick can be patched
      // separately from the dialog's methods.
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 10335, new Class[]{View.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 10335, new Class[]{View.class}, Void.TYPE);
          return;
        }
        // listener is read from the enclosing dialog on each click, not captured when the handler
        // is created.
        if (listener != null) {
          listener.onAction(view);
        }
      }
    });
    close.setOnClickListener(new View.OnClickListener() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 10336, new Class[]{View.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 10336, new Class[]{View.class}, Void.TYPE);
          return;
        }
        if (listener != null) {
          listener.onClose(view);
        }
      }
    });
  }

  public ScreenGuideDialog setTitleText(CharSequence text) {
    if (PatchProxy.isSupport(new Object[]{text}, this, patchRedirect, false, 10329, new Class[]{CharSequence.class}, ScreenGuideDialog.class)) {
      return (ScreenGuideDialog) PatchProxy.accessDispatch(new Object[]{text}, this, patchRedirect, false, 10329, new Class[]{CharSequence.class}, ScreenGuideDialog.class);
    }
    title.setText(text);
    return this;
  }

  public ScreenGuideDialog setDesc(CharSequence desc) {
    if (PatchProxy.isSupport(new Object[]{desc}, this, patchRedirect, false, 10330, new Class[]{CharSequence.class}, ScreenGuideDialog.class)) {
      return (ScreenGuideDialog) PatchProxy.accessDispatch(new Object[]{desc}, this, patchRedirect, false, 10330, new Class[]{CharSequence.class}, ScreenGuideDialog.class);
    }
    this.desc.setText(desc);
    return this;
  }

  public ScreenGuideDialog setImageUrl(String url) {
    if (PatchProxy.isSupport(new Object[]{url}, this, patchRedirect, false, 10331, new Class[]{String.class}, ScreenGuideDialog.class)) {
      return (ScreenGuideDialog) PatchProxy.accessDispatch(new Object[]{url}, this, patchRedirect, false, 10331, new Class[]{String.class}, ScreenGuideDialog.class);
    }
    // The url and a default drawable option are handed to ImageLoader, and what the view shows
    // while loading or on failure is decided there.
    ImageLoader.load(getContext(),
      url,
      ImageLoader.options().defaultImage(R.drawable.screen_guide_default),
      image);
    return this;
  }

  public ScreenGuideDialog setActionText(CharSequence actionText) {
    if (PatchProxy.isSupport(new Object[]{actionText}, this, patchRedirect, false, 10332, new Class[]{CharSequence.class}, ScreenGuideDialog.class)) {
      return (ScreenGuideDialog) PatchProxy.accessDispatch(new Object[]{actionText}, this, patchRedirect, false, 10332, new Class[]{CharSequence.class}, ScreenGuideDialog.class);
    }
    action.setText(actionText);
    return this;
  }

  public ScreenGuideDialog hideCloseButton() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10333, new Class[0], ScreenGuideDialog.class)) {
      return (ScreenGuideDialog) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10333, new Class[0], ScreenGuideDialog.class);
    }
    // Acts only while the icon is enabled. It then turns off clicks and uses GONE, so the icon
    // also gives up its layout space.
    if (close.isEnabled()) {
      close.setClickable(false);
      close.setEnabled(false);
      close.setVisibility(View.GONE);
    }
    return this;
  }

  public ScreenGuideDialog showCloseButton() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10334, new Class[0], ScreenGuideDialog.class)) {
      return (ScreenGuideDialog) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10334, new Class[0], ScreenGuideDialog.class);
    }
    // Restores the icon if it is disabled or not visible. For example, after hideCloseButton has
    // left it disabled and GONE, all three properties are set back. When it is already enabled and
    // visible, nothing changes.
    if (!close.isEnabled() || (close.getVisibility() != View.VISIBLE)) {
      close.setClickable(true);
      close.setEnabled(true);
      close.setVisibility(View.VISIBLE);
    }
    return this;
  }

  /**
   * Replaces any earlier listener, and null silences both clicks.
   */
  public ScreenGuideDialog setListener(OnScreenGuideListener listener) {
    this.listener = listener;
    return this;
  }
}
