/*
 * Fills a MessageViewHolder's banner fields from a source view and nulls them on unbind.
 * llNewMessage and tvNewMessage are cast to their concrete widget types, while messageLayout stays
 * a plain View. The constructor runs first, and a second unbind throws because target is already
 * null.
 */
package lorriren.sharedalbum.feed.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.sharedalbum.R;
import lorriren.sharedalbum.widget.RoundAngleLinearLayout;

public class SharedAlbumFeedListAdapter$MessageViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private SharedAlbumFeedListAdapter.MessageViewHolder target;

    public SharedAlbumFeedListAdapter$MessageViewHolder_ViewBinding(SharedAlbumFeedListAdapter.MessageViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType checks the found view against the given class, so a layout whose
        // ll_new_message is not a RoundAngleLinearLayout fails at bind time instead of at first
        // use.
        target.llNewMessage = Utils.findRequiredViewAsType(source, R.id.ll_new_message, "field \'llNewMessage\'", RoundAngleLinearLayout.class);
        target.tvNewMessage = Utils.findRequiredViewAsType(source, R.id.tv_new_message, "field \'tvNewMessage\'", TextView.class);
        // messageLayout is fetched without a type check; the holder only sets a click listener on
        // it.
        target.messageLayout = Utils.findRequiredView(source, R.id.message_layout, "field \'messageLayout\'");
    }

    @Override
    public void unbind() {
        // A redirect reported by PatchProxy.isSupport replaces the whole clearing step, leaving
        // target and all three fields as they were.
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8601, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8601, new Class[0], Void.TYPE);
        } else {
            SharedAlbumFeedListAdapter.MessageViewHolder target = this.target;
            if(target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                // Clearing target first makes any later unbind take the exception branch.
                this.target = null;
                target.llNewMessage = null;
                target.tvNewMessage = null;
                target.messageLayout = null;
            }
        }
    }
}
