/*
 * Binds StoryListScreen's fields to views in its layout and routes taps on the empty view to
 * onEmptyClick. The constructor performs all lookups and installs the listener; unbind() reverses
 * both and may be called only once. emptyView is kept so that unbind() can remove its listener.
 */
package lorriren.music.feature;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.music.R;

public class StoryListScreen_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect patchRedirect;
  private StoryListScreen target;

  private View emptyView;

  public StoryListScreen_ViewBinding(final StoryListScreen target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.addNewStory = Utils.findRequiredView(source, R.id.add_story, "field 'addNewStory'");
    // The description string names both the field and the click method, so a missing empty view
    // produces an error message that mentions both.
    emptyView = Utils.findRequiredView(source, R.id.empty, "field 'empty' and method 'onEmptyClick'");
    target.empty = emptyView;
    // DebouncingOnClickListener ignores further clicks that arrive before the current click has
    // been handled, so a quick double tap opens the new-story screen only once.
    emptyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // When the Robust patch proxy has a patch for this click handler, it runs in place of
        // onEmptyClick.
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 5355, new Class[]{View.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 5355, new Class[]{View.class}, Void.TYPE);
          return;
        }
        target.onEmptyClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5354, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5354, new Class[0], Void.TYPE);
      return;
    }
    StoryListScreen target = this.target;
    // A second unbind() fails here because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.addNewStory = null;
    target.empty = null;

    // Removing the listener drops its reference to the screen, so the empty view no longer keeps
    // the StoryListScreen reachable after unbinding.
    emptyView.setOnClickListener(null);
    emptyView = null;
  }
}
