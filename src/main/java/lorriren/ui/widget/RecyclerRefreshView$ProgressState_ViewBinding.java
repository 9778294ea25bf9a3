/*
 * Generated-style view binding that looks up the footer's four child views by id and assigns them
 * to the fields of a RecyclerRefreshView.ProgressState, then clears them on unbind. The
 * constructor must run against the inflated footer view before ProgressState uses its fields.
 */
package lorriren.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class RecyclerRefreshView$ProgressState_ViewBinding implements Unbinder {
  private RecyclerRefreshView.ProgressState target;

  public RecyclerRefreshView$ProgressState_ViewBinding(RecyclerRefreshView.ProgressState target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field if the id is absent or, for
    // typed lookups, the view has the wrong class.
    target.pullProgressBar = Utils.findRequiredViewAsType(source, R.id.pull_progress_bar, "field 'pullProgressBar'", CircularProgressBar.class);
    target.pullLayout = Utils.findRequiredView(source, R.id.pull_layout, "field 'pullLayout'");
    target.loadMore = Utils.findRequiredViewAsType(source, R.id.loadMore, "field 'loadMore'", TextView.class);
    target.progressLayout = Utils.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
  }

  @Override
  public void unbind() {
    RecyclerRefreshView.ProgressState target = this.target;
    // A second unbind call throws rather than silently succeeding, because target is nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullProgressBar = null;
    target.pullLayout = null;
    target.loadMore = null;
    target.progressLayout = null;
  }
}
