/*
 * Sets up click handling for LogoutDialog. It finds the logout_item and exit_item views and routes
 * their clicks to onClickLogout and onClickExit through DebouncingOnClickListener. It keeps both
 * views so that unbind can remove the listeners. unbind may run only once, and a second call
 * throws IllegalStateException.
 */
package lorriren.ui.feature.share;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class LogoutDialog_ViewBinding implements Unbinder {
  private LogoutDialog target;

  private View logoutItem;

  private View exitItem;

  public LogoutDialog_ViewBinding(LogoutDialog target, View source) {
    this.target = target;

    View view;
    // The description string only names the handler in the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.logout_item, "method 'onClickLogout'");
    logoutItem = view;
    // DebouncingOnClickListener drops a tap that arrives while an earlier one is still being
    // handled, so a fast double tap reaches onClickLogout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect redirectPatch;

      @Override
      public void doClick(View clickedView) {
        if (PatchProxy.isSupport(new Object[]{clickedView}, this, redirectPatch, false, 14840, new Class[]{View.class}, Void.TYPE)){ PatchProxy.accessDispatch(new Object[]{clickedView}, this, redirectPatch, false, 14840, new Class[]{View.class}, Void.TYPE); return;}
        // target here is the constructor parameter, not the field, so nulling the field in unbind
        // does not stop this call; removing the listener does.
        target.onClickLogout();
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_item, "method 'onClickExit'");
    exitItem = view;
    // Same wiring for the exit row, calling onClickExit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect redirectPatch;

      @Override
      public void doClick(View clickedView) {
        if (PatchProxy.isSupport(new Object[]{clickedView}, this, redirectPatch, false, 14841, new Class[]{View.class}, Void.TYPE)){ PatchProxy.accessDispatch(new Object[]{clickedView}, this, redirectPatch, false, 14841, new Class[]{View.class}, Void.TYPE); return;}
        target.onClickExit();
      }
    });
  }

  @Override
  public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, 14839, new Class[0], Void.TYPE)){ PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, 14839, new Class[0], Void.TYPE); return;}
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    // Detaching the listeners is what stops taps from reaching the dialog after unbind, since the
    // listeners hold their own reference to it.
    logoutItem.setOnClickListener(null);
    logoutItem = null;
    exitItem.setOnClickListener(null);
    exitItem = null;
  }

  public static ChangeQuickRedirect redirectPatch;
}
