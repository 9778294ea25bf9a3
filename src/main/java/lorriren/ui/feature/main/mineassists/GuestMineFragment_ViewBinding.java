/*
 * Resolves the fragment's four cards, login area, scroll view and size label from the inflated
 * view by id and assigns them to its fields. Any missing view, or a scroll view or label of the
 * wrong type, makes the constructor throw with the field name.
 */
package lorriren.ui.feature.main.mineassists;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class GuestMineFragment_ViewBinding implements Unbinder {
  private GuestMineFragment target;

  public GuestMineFragment_ViewBinding(GuestMineFragment target, View source) {
    this.target = target;

    target.card1 = Utils.findRequiredView(source, R.id.card1, "field 'card1'");
    target.card2 = Utils.findRequiredView(source, R.id.card2, "field 'card2'");
    target.card3 = Utils.findRequiredView(source, R.id.card3, "field 'card3'");
    target.card4 = Utils.findRequiredView(source, R.id.card4, "field 'card4'");
    target.loginArea = Utils.findRequiredView(source, R.id.login_area, "field 'loginArea'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'scrollView'", ScrollView.class);
    target.cleanInfoView = Utils.findRequiredViewAsType(source, R.id.clean_size, "field 'cleanInfoView'", TextView.class);
  }

  @Override
  public void unbind() {
    GuestMineFragment target = this.target;
    // The first unbind nulls target and every bound field; a second call throws because target is
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.card1 = null;
    target.card2 = null;
    target.card3 = null;
    target.card4 = null;
    target.loginArea = null;
    target.scrollView = null;
    target.cleanInfoView = null;
  }
}
