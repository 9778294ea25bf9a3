/*
 * Binds the header view holder's two view fields by id from the source view, failing fast if
 * either view is absent, and nulls them again on unbind.
 */
package lorriren.stream;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class StreamVHDelegate$StreamHeaderViewHolder_ViewBinding implements Unbinder {
  private StreamVHDelegate.StreamHeaderViewHolder target;

  public StreamVHDelegate$StreamHeaderViewHolder_ViewBinding(StreamVHDelegate.StreamHeaderViewHolder target,
      View source) {
    this.target = target;

    target.localStateLayout = Utils.findRequiredView(source, R.id.local_state_layout, "field 'localStateLayout'");
    target.localStateTextView = Utils.findRequiredViewAsType(source, R.id.state_content, "field 'localStateTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    StreamVHDelegate.StreamHeaderViewHolder target = this.target;
    // Unbind may run only once per binding, because target is cleared below and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.localStateLayout = null;
    target.localStateTextView = null;
  }
}
