/*
 * Binds the four views of a member avatar cell (avator, name, delete and hint) from a cell's root
 * view, and nulls them all on unbind. Every lookup is required: a missing id, or a view of the
 * wrong type for the first three, makes construction fail, while hint is taken as a plain View. A
 * second unbind throws IllegalStateException because target is cleared on the first call.
 */
package lorriren.ui.feature.stream.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.R;

public class StreamOne2OneSettingScreen$ItemAdapter$AvatarViewHolder_ViewBinding<T extends StreamOne2OneSettingScreen.ItemAdapter.AvatarViewHolder> implements Unbinder {
  protected T target;

  public StreamOne2OneSettingScreen$ItemAdapter$AvatarViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.avator = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avator'", RoundedImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
    target.hint = Utils.findRequiredView(source, R.id.delete_hint, "field 'hint'");
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avator = null;
    target.name = null;
    target.delete = null;
    target.hint = null;

    this.target = null;
  }
}
