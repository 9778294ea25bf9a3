/*
 * Binds one view, red_dot_slim, onto SettingsActivity and nulls it again in unbind.
 */
package lorriren.ui.feature.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.redDotSlim = Utils.findRequiredView(source, R.id.red_dot_slim, "field 'redDotSlim'");
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // Unbind works only once, because target is nulled on the first call and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.redDotSlim = null;
  }
}
