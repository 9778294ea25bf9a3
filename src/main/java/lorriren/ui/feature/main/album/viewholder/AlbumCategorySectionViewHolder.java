/*
 * Section row for categories. The constructor wires a CategoryAdapter into the inherited
 * horizontal bar, and bind hands the row's TagItem list to that adapter and shows or hides the
 * cover view by the row's expanded flag.
 */
package lorriren.ui.feature.main.album.viewholder;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.Album;
import lorriren.AlbumListItem;
import lorriren.CategoryAdapter;
import lorriren.R;
import rx.subjects.PublishSubject;
import lorriren.common.ui.widget.EPLinearLayoutManager;
import lorriren.model.data.TagItem;
import lorriren.presentation.media.MediaLoader;
import lorriren.ui.feature.main.album.AlbumHelper;

import java.util.List;

public class AlbumCategorySectionViewHolder extends AlbumBaseSectionViewHolder<AlbumListItem<List<TagItem>>> {

    public static ChangeQuickRedirect patchRedirect;

    CategoryAdapter categoryAdapter;

    /**
     * Filled by this class's own binding, separately from the field of the same name in the base
     * class, and bind uses this one. The binding writes it during the super constructor, so giving
     * it an initializer would overwrite the bound view once the subclass fields are initialized.
     */
    @BindView(R.id.cover_view)
    View coverView;


    public AlbumCategorySectionViewHolder(ViewGroup parent, MediaLoader mediaPresenter, PublishSubject<Album> duplicatedAlbumEvents) {
        super(parent, mediaPresenter, duplicatedAlbumEvents);
        // albumSectionBar is already bound at this point because ButterKnife ran inside the super
        // constructor.
        categoryAdapter = new CategoryAdapter(mediaPresenter, context, duplicatedAlbumEvents);
        albumSectionBar.setLayoutManager(new EPLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        albumSectionBar.setAdapter(categoryAdapter);
        albumSectionBar.setNestedScrollingEnabled(false);
    }

    @Override
    public void bind(AlbumListItem<List<TagItem>> item) {

        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 12261, new Class[]{AlbumListItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 12261, new Class[]{AlbumListItem.class}, void.class);
            return;
        }

        // A null item leaves the adapter's earlier data and the cover state unchanged.
        if (item == null)
            return;
        categoryAdapter.setData(item.getItems());
        if (item.isExpanded()) {
            AlbumHelper.show(coverView);
        } else {
            AlbumHelper.hide(coverView);
        }
    }
}
