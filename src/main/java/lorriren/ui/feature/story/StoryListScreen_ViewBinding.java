/*
 * Connects StoryListScreen to its list, empty view and fab, and forwards clicks on the empty view
 * to onEmptyClick. The empty view is stored both in the target and in a private field, so unbind
 * can still clear its listener after the target's fields are nulled.
 */
package lorriren.ui.feature.story;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnykov.fab.FloatingActionButton;

import lorriren.R;

public class StoryListScreen_ViewBinding<T extends StoryListScreen> implements Unbinder {
  protected T target;

  private View view2131756314;

  public StoryListScreen_ViewBinding(final T target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.empty, "field 'empty' and method 'onEmptyClick'");
    target.empty = view;
    // The private copy outlives target.empty, which unbind sets to null before it removes the
    // listener.
    view2131756314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmptyClick(p0);
      }
    });
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab_add, "field 'fab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind works only once per binding; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;
    target.empty = null;
    target.fab = null;

    view2131756314.setOnClickListener(null);
    view2131756314 = null;

    this.target = null;
  }
}
