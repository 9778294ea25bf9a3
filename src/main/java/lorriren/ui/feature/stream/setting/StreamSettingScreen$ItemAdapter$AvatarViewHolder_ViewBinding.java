/*
 * Connects the four views of one member avatar item to its AvatarViewHolder and disconnects them
 * again. The constructor looks up each view by id under the given item view. These lookups are
 * required, so a missing id fails, and so does a typed field whose view has the wrong class.
 * unbind nulls those fields and the held target, and a second unbind throws IllegalStateException.
 */
package lorriren.ui.feature.stream.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.R;

public class StreamSettingScreen$ItemAdapter$AvatarViewHolder_ViewBinding<T extends StreamSettingScreen.ItemAdapter.AvatarViewHolder> implements Unbinder {
  protected T target;

  public StreamSettingScreen$ItemAdapter$AvatarViewHolder_ViewBinding(T target, View source) {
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
