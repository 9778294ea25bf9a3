/*
 * Fills a SuggestViewHolder with its title, six MediaView thumbnails, view and ignore buttons and
 * the more overlay, then nulls all ten fields on unbind. ButterKnife.bind in the holder's
 * constructor runs this constructor, and the holder builds its mediaViews list from imageView1 to
 * imageView6 right afterwards, so these fields must already be set at that point. unbind works
 * once; a second call finds target null and throws IllegalStateException.
 */
package lorriren.sharedalbum.feed.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.sharedalbum.R;
import lorriren.ui.widget.MediaView;

public class SharedAlbumFeedListAdapter$SuggestViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private SharedAlbumFeedListAdapter.SuggestViewHolder target;

    public SharedAlbumFeedListAdapter$SuggestViewHolder_ViewBinding(SharedAlbumFeedListAdapter.SuggestViewHolder target, View source) {
        this.target = target;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field \'title\'", TextView.class);
        // image_1 to image_6 go in order to imageView1 to imageView6, and the holder fills
        // thumbnails by that index order, so swapping ids here swaps which photo lands in which
        // slot.
        target.imageView1 = Utils.findRequiredViewAsType(source, R.id.image_1, "field \'imageView1\'", MediaView.class);
        target.imageView2 = Utils.findRequiredViewAsType(source, R.id.image_2, "field \'imageView2\'", MediaView.class);
        target.imageView3 = Utils.findRequiredViewAsType(source, R.id.image_3, "field \'imageView3\'", MediaView.class);
        target.imageView4 = Utils.findRequiredViewAsType(source, R.id.image_4, "field \'imageView4\'", MediaView.class);
        target.imageView5 = Utils.findRequiredViewAsType(source, R.id.image_5, "field \'imageView5\'", MediaView.class);
        target.imageView6 = Utils.findRequiredViewAsType(source, R.id.image_6, "field \'imageView6\'", MediaView.class);
        target.btnView = Utils.findRequiredView(source, R.id.btnView, "field \'btnView\'");
        target.btnIgnore = Utils.findRequiredView(source, R.id.btnIgnore, "field \'btnIgnore\'");
        // The field more takes the view with id more_count_musk_layout, so the field name and the
        // id name differ.
        target.more = Utils.findRequiredView(source, R.id.more_count_musk_layout, "field \'more\'");
    }

    @Override
    public void unbind() {
        // If a redirect applies, accessDispatch handles the call and every field keeps its view.
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8606, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8606, new Class[0], Void.TYPE);
        } else {
            SharedAlbumFeedListAdapter.SuggestViewHolder target = this.target;
            if(target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                // The holder's own mediaViews list is not touched here, so after unbind it still
                // holds the six MediaView references.
                this.target = null;
                target.title = null;
                target.imageView1 = null;
                target.imageView2 = null;
                target.imageView3 = null;
                target.imageView4 = null;
                target.imageView5 = null;
                target.imageView6 = null;
                target.btnView = null;
                target.btnIgnore = null;
                target.more = null;
            }
        }
    }
}
