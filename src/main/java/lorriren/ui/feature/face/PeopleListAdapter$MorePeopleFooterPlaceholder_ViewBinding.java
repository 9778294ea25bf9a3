/*
 * Looks up the footer holder's more_people_info TextView in the inflated item view and assigns it
 * to the holder's field. unbind later nulls that field again and works only once.
 */
package lorriren.ui.feature.face;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class PeopleListAdapter$MorePeopleFooterPlaceholder_ViewBinding implements Unbinder {
  private PeopleListAdapter.MorePeopleFooterPlaceholder target;

  public PeopleListAdapter$MorePeopleFooterPlaceholder_ViewBinding(PeopleListAdapter.MorePeopleFooterPlaceholder target,
      View source) {
    this.target = target;

    target.morePeopleInfo = Utils.findRequiredViewAsType(source, R.id.more_people_info, "field 'morePeopleInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    PeopleListAdapter.MorePeopleFooterPlaceholder target = this.target;
    // Nulling target just below makes this check fail on any second unbind, so bindings are
    // cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.morePeopleInfo = null;
  }
}
