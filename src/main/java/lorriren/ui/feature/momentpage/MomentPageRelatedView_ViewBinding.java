/*
 * Looks up the six child views of a MomentPageRelatedView in its inflated layout and assigns them
 * to its fields, then clears them again on unbind. Construction and unbind form a one-time pair,
 * and the target is held only between them.
 */
package lorriren.ui.feature.momentpage;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class MomentPageRelatedView_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  private MomentPageRelatedView target;

  /**
   * findRequiredView throws if an id is missing from source, and the quoted string names the field
   * in that error.
   */
  public MomentPageRelatedView_ViewBinding(MomentPageRelatedView target, View source) {
    this.target = target;

    target.peopleHeader = Utils.findRequiredView(source, R.id.related_people_header, "field 'peopleHeader'");
    target.peopleList = Utils.findRequiredViewAsType(source, R.id.people_list, "field 'peopleList'", RecyclerView.class);
    target.eventHeader = Utils.findRequiredView(source, R.id.related_event_header, "field 'eventHeader'");
    target.eventList = Utils.findRequiredViewAsType(source, R.id.event_list, "field 'eventList'", RecyclerView.class);
    target.albumLayout = Utils.findRequiredView(source, R.id.related_albums_layout, "field 'albumLayout'");
    target.albumList = Utils.findRequiredViewAsType(source, R.id.album_list, "field 'albumList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12747, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12747, new Class[0], Void.TYPE);
      return;
    }
    MomentPageRelatedView target = this.target;
    // A second unbind throws, because the first one sets target to null before it clears the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.peopleHeader = null;
    target.peopleList = null;
    target.eventHeader = null;
    target.eventList = null;
    target.albumLayout = null;
    target.albumList = null;
  }
}
