/*
 * Connects the main list's StoryViewHolder to its cover, title and info views and routes clicks on
 * the share view to onShareClicked through a DebouncingOnClickListener. unbind undoes all of this.
 * The share view is kept in a field so that unbind can remove its listener.
 */
package lorriren.ui.feature.story;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.R;

public class StoryListScreen$StoryListAdapter$StoryViewHolder_ViewBinding<T extends StoryListScreen.StoryListAdapter.StoryViewHolder> implements Unbinder {
  protected T target;

  private View view2131756027;

  public StoryListScreen$StoryListAdapter$StoryViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", RoundedImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    view2131756027 = Utils.findRequiredView(source, R.id.share, "method 'onShareClicked'");
    view2131756027.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind works only once per binding; after the first call target is null and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cover = null;
    target.title = null;
    target.info = null;

    // The listener is removed before the reference is dropped, so the share view no longer calls
    // into the unbound holder.
    view2131756027.setOnClickListener(null);
    view2131756027 = null;

    this.target = null;
  }
}
