package lorriren.ui.feature.stream;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

/**
 * Provides direct reference to each of the {@link View Views} within a view hierarchy.
 *
 * @param <T> The view type to bind.
 */
public class StreamInviteContactAdapter$ContactNeedCompetencePlaceHolder_ViewBinding<T extends StreamInviteContactAdapter.ContactNeedCompetencePlaceHolder>
    implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  public StreamInviteContactAdapter$ContactNeedCompetencePlaceHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    // The layout must contain request_permission_btn, or binding throws.
    target.requestPermissionBtn = Utils.findRequiredView(source, R.id.request_permission_btn, "field 'requestPermissionBtn'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.requestPermissionBtn = null;

    this.target = null;
  }
}
