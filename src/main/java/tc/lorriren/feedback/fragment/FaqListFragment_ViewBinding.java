/*
 * Binds FaqListFragment's recycler view to its layout and clears it again on unbind;
 * findRequiredViewAsType fails at bind time if the id is missing or the view has the wrong type.
 */
package tc.lorriren.feedback.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.feedback.R;

public class FaqListFragment_ViewBinding implements Unbinder {
  private FaqListFragment target;

  public FaqListFragment_ViewBinding(FaqListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FaqListFragment target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
