/*
 * Looks up the activity's eight views in the source view by id, checking each typed field against
 * its class, and stores them in FriendsActivity's fields; unbind nulls every field and the target,
 * and calling it twice throws IllegalStateException.
 */
package lorriren.ui.feature.contact;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.FuzzyGrepSearchBox;
import lorriren.ui.widget.SearchToolbar;
import lorriren.ui.widget.ShrinkLayout;

public class FriendsActivity_ViewBinding implements Unbinder {
  private FriendsActivity target;

  public FriendsActivity_ViewBinding(FriendsActivity target, View source) {
    this.target = target;

    // Ids and field names differ in places: toolbar_x feeds searchToolbar, focus_view maskView,
    // sub_toolbar shrinkLayout, search_box fuzzyGrepSearchBox and search_input searchEditText.
    target.searchToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_x, "field 'searchToolbar'", SearchToolbar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ExToolbar.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    // maskView is a plain View, so no class check is made.
    target.maskView = Utils.findRequiredView(source, R.id.focus_view, "field 'maskView'");
    target.shrinkLayout = Utils.findRequiredViewAsType(source, R.id.sub_toolbar, "field 'shrinkLayout'", ShrinkLayout.class);
    target.fuzzyGrepSearchBox = Utils.findRequiredViewAsType(source, R.id.search_box, "field 'fuzzyGrepSearchBox'", FuzzyGrepSearchBox.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchEditText'", EditText.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
  }

  @Override
  public void unbind() {
    FriendsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are nulled, so the check above catches any repeat
    // call.
    this.target = null;

    target.searchToolbar = null;
    target.toolbar = null;
    target.list = null;
    target.maskView = null;
    target.shrinkLayout = null;
    target.fuzzyGrepSearchBox = null;
    target.searchEditText = null;
    target.cancel = null;
  }
}
