/*
 * ButterKnife binding for the favorite section holder. After the base binding fills the bar and
 * cover view, it binds the title TextView, and unbind clears the title before calling the base
 * unbind.
 */
package lorriren.ui.feature.main.album.viewholder;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class AlbumFavoriteSectionViewHolder_ViewBinding extends AlbumBaseSectionViewHolder_ViewBinding {

    public static ChangeQuickRedirect patchRedirect;

    private AlbumFavoriteSectionViewHolder target7;

    @UiThread
    public AlbumFavoriteSectionViewHolder_ViewBinding(AlbumFavoriteSectionViewHolder target7, View source) {
        super(target7, source);
        this.target7 = target7;

        // The holder's item_album_favorite_item layout must contain a TextView with the title id,
        // or binding fails.
        target7.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12279, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12279, new Class[0], Void.TYPE);
            return;
        }

        AlbumFavoriteSectionViewHolder target7 = this.target7;
        if (target7 == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target7 first makes a repeat unbind throw before super.unbind runs again.
        this.target7 = null;

        target7.title = null;

        super.unbind();
    }
}
