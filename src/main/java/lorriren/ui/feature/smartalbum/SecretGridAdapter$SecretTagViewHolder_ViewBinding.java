/*
 * Fills the tag holder's cover image and title fields from the row view at construction and nulls
 * both in unbind. Unbind may run only once; a second call throws because the target reference is
 * already cleared.
 */
package lorriren.ui.feature.smartalbum;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.RatioRoundedImageView;

public class SecretGridAdapter$SecretTagViewHolder_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect patchRedirect;
  private SecretGridAdapter.SecretTagViewHolder target;

  public SecretGridAdapter$SecretTagViewHolder_ViewBinding(SecretGridAdapter.SecretTagViewHolder target, View source) {
    this.target = target;

    // Each lookup throws rather than leaving a null field when its id is missing or the view has
    // another type.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", RatioRoundedImageView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // A redirect accepted by PatchProxy replaces the body below.
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15099, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15099, new Class[0], Void.TYPE);
      return;
    }
    SecretGridAdapter.SecretTagViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.descriptionTextView = null;
  }
}
