/*
 * Looks up each of the six view fields of a `FaceInlineCard` by id in the source view, requiring
 * every one to exist and all but `cancel` to have the field's type. `unbind` nulls all six.
 */
package lorriren.stream.widget.notify;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.stream.R;
import lorriren.ui.widget.notify.InlineCardPeopleAvatarLayout;

public class FaceInlineCard_ViewBinding implements Unbinder {
  private FaceInlineCard target;

  public FaceInlineCard_ViewBinding(FaceInlineCard target, View source) {
    this.target = target;

    // `cancel` is a plain `View` field, so it is only checked for presence, not for type.
    target.cancel = Utils.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    target.avatarLayout = Utils.findRequiredViewAsType(source, R.id.face_layout, "field 'avatarLayout'", InlineCardPeopleAvatarLayout.class);
    target.normalImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'normalImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    FaceInlineCard target = this.target;
    // Unbinding works once: `target` is set to null first, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.title = null;
    target.description = null;
    target.btnOk = null;
    target.avatarLayout = null;
    target.normalImage = null;
  }
}
