/*
 * Binds the eight view fields of a PeopleListScreen to views found by id under a source view, and
 * clears them again. The constructor fills every field at once, and each lookup is required, so a
 * missing id or a view of the wrong class fails during construction instead of on first use.
 * unbind nulls the same fields and drops the target, and it can succeed only once for each
 * binding.
 */
package lorriren.ui.feature.face;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.FaceRegionAnimView;
import lorriren.ui.widget.notify.PinnedBar;

public class PeopleListScreen_ViewBinding implements Unbinder {

  /**
   * Read by PatchProxy at the top of unbind to decide whether a patched body replaces the one
   * below.
   */
  public static ChangeQuickRedirect changeRedirect;
  private PeopleListScreen target;

  public PeopleListScreen_ViewBinding(PeopleListScreen target, View source) {
    this.target = target;

    // The quoted description names the field in the exception thrown when the id is absent or the
    // view has another class.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.regionAnimView = Utils.findRequiredViewAsType(source, R.id.region_anim_view, "field 'regionAnimView'",
            FaceRegionAnimView.class);
    // The pinnedBar field is filled from the view with id state_content, not from an id that
    // matches its name.
    target.pinnedBar = Utils.findRequiredViewAsType(source, R.id.state_content, "field 'pinnedBar'",
            PinnedBar.class);
    target.regionLayout = Utils.findRequiredViewAsType(source, R.id.region_layout, "field 'regionLayout'",
            LinearLayout.class);
    // emptyLayout and morePeopleLayout are kept as plain View, so only their presence is checked,
    // not their class.
    target.emptyLayout = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", EmptyView.class);
    target.morePeopleLayout = Utils.findRequiredView(source, R.id.more_people_layout, "field 'morePeopleLayout'");
    target.morePeopleInfo = Utils.findRequiredViewAsType(source, R.id.more_people_info, "field 'morePeopleInfo'",
            TextView.class);
  }

  @Override
  public void unbind() {
    // When PatchProxy reports support, accessDispatch runs in place of this body and the fields
    // stay untouched.
    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 11709, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 11709, new Class[0], Void.TYPE);
      return;
    }
    PeopleListScreen target = this.target;
    // A second call finds the target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.list = null;
    target.regionAnimView = null;
    target.pinnedBar = null;
    target.regionLayout = null;
    target.emptyLayout = null;
    target.emptyView = null;
    target.morePeopleLayout = null;
    target.morePeopleInfo = null;
  }
}
