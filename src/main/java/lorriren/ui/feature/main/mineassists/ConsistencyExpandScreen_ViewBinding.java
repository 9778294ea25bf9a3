/*
 * Connects ConsistencyExpandScreen to its inflated views. The constructor looks up each required
 * view, checks its type and stores it in the screen's fields, and attaches click listeners that
 * call onSaveBtnClick and onIgnoreBtnClick. unbind reverses this, clearing the fields and
 * detaching both listeners, and it may run only once.
 */
package lorriren.ui.feature.main.mineassists;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.common.ui.widget.IconView;
import lorriren.presentation.widget.mosaic.MosaicView;

public class ConsistencyExpandScreen_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect patchRedirect;
  private ConsistencyExpandScreen target;

  /**
   * The save and ignore views are kept here so unbind can remove their listeners after the
   * screen's fields are cleared.
   */
  private View saveBtnView;

  private View ignoreBtnView;

  public ConsistencyExpandScreen_ViewBinding(final ConsistencyExpandScreen target, View source) {
    this.target = target;

    // The cancel and select-all views get no listener here; the activity and the screen's
    // constructor attach those.
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancel'", IconView.class);
    target.selectAll = Utils.findRequiredViewAsType(source, R.id.select_all_btn, "field 'selectAll'", TextView.class);
    View view;
    // The view is looked up once and reused for the field, the listener and saveBtnView;
    // findRequiredView throws when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onSaveBtnClick'");
    // castView throws if the found view is not a TextView.
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", TextView.class);
    saveBtnView = view;
    // The debouncing listener ignores further clicks until a runnable it posts to the main thread
    // has run, which filters out clicks that arrive together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void doClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 12348, new Class[]{View.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 12348, new Class[]{View.class}, Void.TYPE);
          return;
        }
        // Calls the screen's handler, which checks its own patch hook before emitting.
        target.onSaveBtnClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.mosaicView = Utils.findRequiredViewAsType(source, R.id.mosaic_view, "field 'mosaicView'", MosaicView.class);
    view = Utils.findRequiredView(source, R.id.ignore_btn, "field 'ignoreBtn' and method 'onIgnoreBtnClick'");
    target.ignoreBtn = Utils.castView(view, R.id.ignore_btn, "field 'ignoreBtn'", TextView.class);
    ignoreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void doClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 12349, new Class[]{View.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 12349, new Class[]{View.class}, Void.TYPE);
          return;
        }
        target.onIgnoreBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12347, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12347, new Class[0], Void.TYPE);
      return;
    }
    ConsistencyExpandScreen target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.selectAll = null;
    target.saveBtn = null;
    target.toolbar = null;
    target.title = null;
    target.titleText = null;
    target.timeText = null;
    target.mosaicView = null;
    target.ignoreBtn = null;

    // The listeners are removed so these views no longer call into the released screen.
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    ignoreBtnView.setOnClickListener(null);
    ignoreBtnView = null;
  }
}
