/*
 * Fills the name and image fields of one album-list row holder from its inflated view. unbind has
 * nothing to release because this binding keeps no reference to the holder.
 */
package cn.lorriren.presentation.ui.pick;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.res2.ViewIds;

public class PickAlbumListAdapter$PickListExpandViewHolder_ViewBinding implements Unbinder {
    public PickAlbumListAdapter$PickListExpandViewHolder_ViewBinding(PickAlbumListAdapter.PickListExpandViewHolder holder,
            View source) {
        holder.name = Utils.findRequiredViewAsType(source, ViewIds.name, "field 'name'", TextView.class);
        holder.image = Utils.findRequiredViewAsType(source, ViewIds.image, "field 'image'", ImageView.class);
    }

    public void unbind() {
    }
}
