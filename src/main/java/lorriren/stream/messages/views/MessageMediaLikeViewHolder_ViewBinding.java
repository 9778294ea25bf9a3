/*
 * Fills the like holder's avatar, badge, name and image fields from views found in the source by
 * id, and clears them on unbind. Each lookup goes through findRequiredViewAsType, which throws
 * when the view is missing instead of leaving a null field.
 */
package lorriren.stream.messages.views;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.R;

public class MessageMediaLikeViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect redirect;
  private MessageMediaLikeViewHolder target;

  @UiThread
  public MessageMediaLikeViewHolder_ViewBinding(MessageMediaLikeViewHolder target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.vipMemberBadge = Utils.findRequiredViewAsType(source, R.id.vip_member_badge, "field 'vipMemberBadge'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
      // When the redirect does not claim this method, the normal unbind runs and returns; only
      // otherwise does control reach the accessDispatch call below.
      if (!PatchProxy.isSupport(new Object[0], this, redirect, false, 8871, new Class[0], Void.TYPE)) {
          MessageMediaLikeViewHolder target = this.target;
          // A second unbind finds target already null and throws.
          if (target == null) throw new IllegalStateException("Bindings already cleared.");
          this.target = null;

          target.avatar = null;
          target.vipMemberBadge = null;
          target.name = null;
          target.image = null;
          return;
      }
      PatchProxy.accessDispatch(new Object[0], this, redirect, false, 8871, new Class[0], Void.TYPE);
  }
}
