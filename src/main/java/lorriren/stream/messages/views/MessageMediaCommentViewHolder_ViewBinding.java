/*
 * Looks up the comment holder's avatar, badge, name, comment and media views in the source view
 * and stores them in its package-visible fields, then clears all five on unbind. The comment field
 * comes from R.id.content and mediaView from R.id.image, so those ids differ from the field names.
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
import lorriren.stream.widget.RoundedMediaView;

public class MessageMediaCommentViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect redirect;
  private MessageMediaCommentViewHolder target;

  @UiThread
  public MessageMediaCommentViewHolder_ViewBinding(MessageMediaCommentViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its view is missing or of another type, so a layout lacking any of
    // these five ids fails here rather than later in bind.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.vipMemberBadge = Utils.findRequiredViewAsType(source, R.id.vip_member_badge, "field 'vipMemberBadge'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.content, "field 'comment'", TextView.class);
    target.mediaView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mediaView'", RoundedMediaView.class);
  }

  @Override
  public void unbind() {
      // Clearing target first makes a second unbind throw IllegalStateException instead of running
      // again; the five fields are nulled so the holder no longer refers to the views.
      if (!PatchProxy.isSupport(new Object[0], this, redirect, false, 8868, new Class[0], Void.TYPE)) {
          MessageMediaCommentViewHolder target = this.target;
          if (target == null) throw new IllegalStateException("Bindings already cleared.");
          this.target = null;

          target.avatar = null;
          target.vipMemberBadge = null;
          target.name = null;
          target.comment = null;
          target.mediaView = null;
          return;
      }
      PatchProxy.accessDispatch(new Object[0], this, redirect, false, 8868, new Class[0], Void.TYPE);
  }
}
