/*
 * Wires the recommend header view holder's seven view fields to children of its item view by
 * resource id, and clears them again on unbind. Required lookups fail during construction if a
 * child is missing, and unbind may run only once.
 */
package lorriren.ui.feature.feed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class StreamRecommendHeaderVH_ViewBinding<T extends StreamRecommendHeaderVH> implements Unbinder {
  protected T target;

  public StreamRecommendHeaderVH_ViewBinding(T target, View source) {
    this.target = target;

    // Each description string is what the lookup reports if the id is absent from source, so it
    // names the field being filled.
    target.nameContainer = Utils.findRequiredView(source, R.id.name_container, "field 'nameContainer'");
    target.promoteView = Utils.findRequiredViewAsType(source, R.id.promote, "field 'promoteView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    target.pickerDivider = Utils.findRequiredView(source, R.id.date_pick_divider, "field 'pickerDivider'");
    target.pickerItem = Utils.findRequiredView(source, R.id.date_pick_item, "field 'pickerItem'");
    target.dateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameContainer = null;
    target.promoteView = null;
    target.titleView = null;
    target.editText = null;
    target.pickerDivider = null;
    target.pickerItem = null;
    target.dateView = null;

    this.target = null;
  }
}
