package lorriren.ui.feature.stream;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

/**
 * Provides direct reference to each of the {@link View Views} within a view hierarchy.
 *
 * @param <T> The view type to bind.
 */
public class StreamInviteContactAdapter$ContactViewHolder_ViewBinding<T extends StreamInviteContactAdapter.ContactViewHolder>
    implements Unbinder {
  protected T target;

  /**
   * Name and extra must be TextViews, and invite may be any View. A missing id or a wrong class
   * makes binding throw.
   */
  public StreamInviteContactAdapter$ContactViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.extra = Utils.findRequiredViewAsType(source, R.id.extra, "field 'extra'", TextView.class);
    target.inviteBtn = Utils.findRequiredView(source, R.id.invite, "field 'inviteBtn'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Target is cleared last, so a later call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.extra = null;
    target.inviteBtn = null;

    this.target = null;
  }
}
