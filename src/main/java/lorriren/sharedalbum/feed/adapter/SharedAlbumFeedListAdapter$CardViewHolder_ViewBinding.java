/*
 * Binds a CardViewHolder's title, tag and ignore button fields to views found inside a source
 * view, and clears those fields again on unbind. The constructor fills the fields, and unbind
 * later empties them. Binding is one-shot: after the first unbind, target is null and a second
 * call throws IllegalStateException.
 */
package lorriren.sharedalbum.feed.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.sharedalbum.R;

public class SharedAlbumFeedListAdapter$CardViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private SharedAlbumFeedListAdapter.CardViewHolder target;

    /**
     * Each lookup is required, so a source view lacking one of the views fails here rather than
     * leaving a null field; the quoted field name is what appears in that failure message.
     */
    public SharedAlbumFeedListAdapter$CardViewHolder_ViewBinding(SharedAlbumFeedListAdapter.CardViewHolder target, View source) {
        this.target = target;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field \'title\'", TextView.class);
        target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field \'tag\'", TextView.class);
        target.btnIgnore = Utils.findRequiredView(source, R.id.btnIgnore, "field \'btnIgnore\'");
    }

    @Override
    public void unbind() {
        // When PatchProxy.isSupport reports a redirect for this call, accessDispatch runs in its
        // place and none of the fields below are cleared.
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8577, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8577, new Class[0], Void.TYPE);
        } else {
            SharedAlbumFeedListAdapter.CardViewHolder target = this.target;
            if(target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                // Nulling target before the fields is what makes a repeated unbind reach the
                // exception above instead of clearing again.
                this.target = null;
                target.title = null;
                target.tag = null;
                target.btnIgnore = null;
            }
        }
    }
}
