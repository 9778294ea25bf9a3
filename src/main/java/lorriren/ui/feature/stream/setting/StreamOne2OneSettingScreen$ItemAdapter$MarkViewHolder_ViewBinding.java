/*
 * Binds the avator and name views of a MarkViewHolder cell from a root view and clears them on
 * unbind. Both lookups are required and type-checked, so a layout lacking either id or holding
 * another view type fails at construction; a second unbind throws IllegalStateException.
 */
package lorriren.ui.feature.stream.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.R;

public class StreamOne2OneSettingScreen$ItemAdapter$MarkViewHolder_ViewBinding<T extends StreamOne2OneSettingScreen.ItemAdapter.MarkViewHolder> implements Unbinder {
  protected T target;

  public StreamOne2OneSettingScreen$ItemAdapter$MarkViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.avator = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avator'", RoundedImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avator = null;
    target.name = null;

    this.target = null;
  }
}
