/*
 * Connects the fragment's redDotSettings field to the red_dot_settings view and fails if the
 * layout lacks it. unbind clears the field, and a second unbind throws because target is already
 * null.
 */
package lorriren.ui.feature.main.mineassists;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class MineAssistFragment_ViewBinding<T extends MineAssistFragment> implements Unbinder {
  protected T target;

  public MineAssistFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.redDotSettings = Utils.findRequiredView(source, R.id.red_dot_settings, "field 'redDotSettings'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.redDotSettings = null;

    this.target = null;
  }
}
