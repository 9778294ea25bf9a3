/*
 * Looks up the list and progress views for MineAssistScreen, failing fast if the layout lacks
 * either one. Clicks on setting_item are sent to onSettingClicked through a
 * DebouncingOnClickListener. The clicked view is kept in a field so unbind can remove its
 * listener. unbind also nulls the bound fields and throws if it is called a second time.
 */
package lorriren.ui.feature.main.mineassists;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.LoadMoreRecyclerView;

public class MineAssistScreen_ViewBinding<T extends MineAssistScreen> implements Unbinder {
  protected T target;

  private View settingView;

  public MineAssistScreen_ViewBinding(final T target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", LoadMoreRecyclerView.class);
    target.bottomProgressView = Utils.findRequiredView(source, R.id.progress, "field 'bottomProgressView'");
    settingView = Utils.findRequiredView(source, R.id.setting_item, "method 'onSettingClicked'");
    // DebouncingOnClickListener drops rapid repeat clicks, so one burst of taps does not start the
    // settings activity several times.
    settingView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.bottomProgressView = null;

    settingView.setOnClickListener(null);
    settingView = null;

    this.target = null;
  }
}
