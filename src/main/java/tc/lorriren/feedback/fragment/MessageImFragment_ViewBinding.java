/*
 * Binds MessageImFragment's recycler view and wires the feedback_enter view to onFeedbackClick.
 * The wiring uses a debouncing listener, which ignores further clicks until it re-enables itself
 * on the main thread. unbind undoes both bindings.
 */
package tc.lorriren.feedback.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorriren.feedback.R;

public class MessageImFragment_ViewBinding implements Unbinder {
  private MessageImFragment target;

  /**
   * Keeps the clickable view so that unbind can remove its listener and drop the reference.
   */
  private View view2131493456;

  public MessageImFragment_ViewBinding(final MessageImFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.feedback_enter, "method 'onFeedbackClick'");
    view2131493456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackClick();
      }
    });
  }

  @Override
  public void unbind() {
    MessageImFragment target = this.target;
    // A second unbind throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    view2131493456.setOnClickListener(null);
    view2131493456 = null;
  }
}
