/*
 * Fills and clears the title field of AlbumTextGridViewHolder for ButterKnife: the constructor
 * looks the TextView up in the item view, and unbind drops the reference.
 */
package lorriren.ui.feature.main.album.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class AlbumTextGridViewHolder_ViewBinding<T extends AlbumTextGridViewHolder> implements Unbinder {

    protected T target;

    public AlbumTextGridViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the layout has no title view of type TextView.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.title = null;

        this.target = null;
    }

}
