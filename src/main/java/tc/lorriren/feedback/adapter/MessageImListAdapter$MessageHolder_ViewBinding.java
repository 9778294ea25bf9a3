/*
 * Connects a MessageHolder to five views of its inflated row (avatar, text, attached picture, time
 * and content container) and later clears them. Each lookup throws if the id is missing or the
 * view has a different type, so every layout inflated for a MessageHolder must contain all five
 * ids with matching view types. Unbind may run only once.
 */
package tc.lorriren.feedback.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.feedback.R;

public class MessageImListAdapter$MessageHolder_ViewBinding implements Unbinder {
  private MessageImListAdapter.MessageHolder target;

  public MessageImListAdapter$MessageHolder_ViewBinding(MessageImListAdapter.MessageHolder target,
      View source) {
    this.target = target;

    // The quoted field name only appears in the exception message when the lookup fails.
    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.cover_img_view, "field 'mCoverView'", ImageView.class);
    target.mContextView = Utils.findRequiredViewAsType(source, R.id.context_txt, "field 'mContextView'", TextView.class);
    target.mMessagePic = Utils.findRequiredViewAsType(source, R.id.message_pic, "field 'mMessagePic'", ImageView.class);
    target.mTimeTxt = Utils.findRequiredViewAsType(source, R.id.time_txt, "field 'mTimeTxt'", TextView.class);
    target.mContentGroup = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MessageImListAdapter.MessageHolder target = this.target;
    // A second unbind throws, because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the holder's references to the row views.
    target.mCoverView = null;
    target.mContextView = null;
    target.mMessagePic = null;
    target.mTimeTxt = null;
    target.mContentGroup = null;
  }
}
