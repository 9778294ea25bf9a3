/*
 * Connects each view field of FeedListFragmentScreen to the view with the matching id under source
 * when constructed, and clears them all again on unbind. The lookups fail at bind time if an id is
 * missing or, for the typed form, the view has the wrong class; the description string names the
 * field in that error. unbind works once: it drops the target first, so a second call throws.
 */
package lorriren.sharedalbum.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.sharedalbum.R;
import lorriren.ui.widget.LoadMoreRecyclerView;

public class FeedListFragmentScreen_ViewBinding implements Unbinder {
  private FeedListFragmentScreen target;

  public FeedListFragmentScreen_ViewBinding(FeedListFragmentScreen target, View source) {
    this.target = target;

    target.feedListFrameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout_feed_list, "field 'feedListFrameLayout'", ViewGroup.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", ViewGroup.class);
    target.btnAddFeed = Utils.findRequiredViewAsType(source, R.id.btn_add_feed, "field 'btnAddFeed'", Button.class);
    target.feedListView = Utils.findRequiredViewAsType(source, R.id.feed_list, "field 'feedListView'", LoadMoreRecyclerView.class);
    target.commentView = Utils.findRequiredViewAsType(source, R.id.input, "field 'commentView'", EditText.class);
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.feed_comment_input_layout, "field 'inputLayout'", ViewGroup.class);
    // Looked up without a type check, matching the send button's plain View field type.
    target.btnSendComment = Utils.findRequiredView(source, R.id.btn_send_comment, "field 'btnSendComment'");
  }

  @Override
  public void unbind() {
    FeedListFragmentScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.feedListFrameLayout = null;
    target.emptyLayout = null;
    target.btnAddFeed = null;
    target.feedListView = null;
    target.commentView = null;
    target.inputLayout = null;
    target.btnSendComment = null;
  }
}
