/*
 * ButterKnife binding for the category section holder. The base binding runs first for the shared
 * views, then this class fills the holder's own coverView. unbind clears that field and then hands
 * over to the base unbind.
 */
package lorriren.ui.feature.main.album.viewholder;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class AlbumCategorySectionViewHolder_ViewBinding extends AlbumBaseSectionViewHolder_ViewBinding {

    public static ChangeQuickRedirect patchRedirect;

    private AlbumCategorySectionViewHolder target6;

    @UiThread
    public AlbumCategorySectionViewHolder_ViewBinding(AlbumCategorySectionViewHolder target6, View source) {
        super(target6, source);
        this.target6 = target6;

        // Looks up the same cover_view id again, so the base and subclass coverView fields point
        // at one view.
        target6.coverView = Utils.findRequiredView(source, R.id.cover_view, "field 'coverView'");

    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12262, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12262, new Class[0], Void.TYPE);
            return;
        }

        AlbumCategorySectionViewHolder target6 = this.target6;
        if (target6 == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before super.unbind, which then checks and clears its own target.
        this.target6 = null;

        target6.coverView = null;

        super.unbind();
    }
}
