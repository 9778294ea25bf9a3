/*
 * Wires the screen to its layout: it assigns the required RecyclerView to list and sets click
 * listeners on the OK and cancel buttons that call the screen's handlers. It keeps the button
 * views so unbind can detach their listeners.
 */
package lorriren.music.feature;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorriren.music.R;

public class StoryBGMListScreen_ViewBinding implements Unbinder {
  private StoryBGMListScreen target;

  private View viewBtnOk;

  private View viewBtnCancel;

  public StoryBGMListScreen_ViewBinding(final StoryBGMListScreen target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onBtnOkClick'");
    viewBtnOk = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap sends a single event
    // to okClicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnOkClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onBtnCancelClick'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnCancelClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    StoryBGMListScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;

    // Removing the listeners first stops the buttons from calling into the screen once it is
    // unbound.
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
