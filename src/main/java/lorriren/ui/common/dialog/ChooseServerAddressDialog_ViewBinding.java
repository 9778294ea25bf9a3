/*
 * Binder that fills the dialog's default and test address views, list and confirm button by id,
 * failing if any is absent or of the wrong type, and nulls them on unbind.
 */
package lorriren.ui.common.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class ChooseServerAddressDialog_ViewBinding implements Unbinder {
  private ChooseServerAddressDialog target;

  /**
   * labels and adapter are not touched here; the dialog sets them itself after binding.
   */
  public ChooseServerAddressDialog_ViewBinding(ChooseServerAddressDialog target, View source) {
    this.target = target;

    target.defaultAddress = Utils.findRequiredViewAsType(source, R.id.default_address, "field 'defaultAddress'", TextView.class);
    target.testAddress = Utils.findRequiredViewAsType(source, R.id.test_address, "field 'testAddress'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", Button.class);
  }

  @Override public void unbind() {
    ChooseServerAddressDialog target = this.target;
    // Unbinding twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.defaultAddress = null;
    target.testAddress = null;
    target.listView = null;
    target.confirm = null;
  }
}
