/*
 * Connects the invite header holder's inlineCard field to the R.id.inline_card view found in the
 * given source view, and clears that field again on unbind. Unbind works once per binding: a
 * second call finds target null and throws IllegalStateException.
 */
package lorriren.stream.messages.views;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.R;
import lorriren.stream.widget.notify.FaceInlineCard;

public class MessageInviteHeaderViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect redirect;
  private MessageInviteHeaderViewHolder target;

  @UiThread
  public MessageInviteHeaderViewHolder_ViewBinding(MessageInviteHeaderViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the view is missing instead of leaving the field null.
    target.inlineCard = Utils.findRequiredViewAsType(source, R.id.inline_card, "field 'inlineCard'", FaceInlineCard.class);
  }

  @Override
  public void unbind() {
      if (!PatchProxy.isSupport(new Object[0], this, redirect, false, 8864, new Class[0], Void.TYPE)) {
          MessageInviteHeaderViewHolder target = this.target;
          if (target == null) throw new IllegalStateException("Bindings already cleared.");
          this.target = null;

          target.inlineCard = null;
          return;
      }
      PatchProxy.accessDispatch(new Object[0], this, redirect, false, 8864, new Class[0], Void.TYPE);
  }
}
