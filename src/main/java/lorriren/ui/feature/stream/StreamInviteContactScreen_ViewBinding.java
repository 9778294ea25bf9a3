/*
 * Attaches the toolbar, invite list, filter field and progress view of a StreamInviteContactScreen
 * by id under source, and detaches them again in unbind.
 */
package lorriren.ui.feature.stream;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

/**
 * Provides direct reference to each of the {@link View Views} within a view hierarchy.
 *
 * @param <T> The view type to bind.
 */
public class StreamInviteContactScreen_ViewBinding<T extends StreamInviteContactScreen>
    implements Unbinder {
  protected T target;

  /**
   * toolbar, listView and filterEdit are also checked against their expected widget types, while
   * progress is taken as a plain View; a missing id fails right here.
   */
  public StreamInviteContactScreen_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.invite_list, "field 'listView'", RecyclerView.class);
    target.filterEdit = Utils.findRequiredViewAsType(source, R.id.filter_edit, "field 'filterEdit'", EditText.class);
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.listView = null;
    target.filterEdit = null;
    target.progress = null;

    this.target = null;
  }
}
