/*
 * ButterKnife binding that fills the section holder's albumSectionBar, checked as a RecyclerView,
 * and coverView from the source view; unbind nulls both. Subclass bindings call this constructor
 * first and this unbind last.
 */
package lorriren.ui.feature.main.album.viewholder;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class AlbumBaseSectionViewHolder_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect patchRedirect;

    private AlbumBaseSectionViewHolder target;

    @UiThread
    public AlbumBaseSectionViewHolder_ViewBinding(AlbumBaseSectionViewHolder target, View source) {
        this.target = target;

        // A missing id, or a bar of another type, makes construction fail with the field named in
        // the message.
        target.albumSectionBar = Utils.findRequiredViewAsType(source, R.id.album_section_bar, "field 'albumSectionBar'", RecyclerView.class);
        target.coverView = Utils.findRequiredView(source, R.id.cover_view, "field 'coverView'");
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12260, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12260, new Class[0], Void.TYPE);
            return;
        }

        AlbumBaseSectionViewHolder target = this.target;
        // A second unbind throws here, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.albumSectionBar = null;
        target.coverView = null;
    }
}
