/*
 * Shows the create-album cell and reports a tap by publishing the bound item itself, not an album,
 * to the subject supplied at construction. bind sets the click listener first and then the overlay
 * state from the item's expanded flag.
 */
package lorriren.ui.feature.main.album.viewholder;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.model.data.Album;
import lorriren.AlbumListItem;
import rx.subjects.PublishSubject;
import lorriren.ui.feature.main.album.AlbumHelper;

public class CreateNewAlbumViewHolder extends BaseViewHolder<AlbumListItem<Integer>> {
    // Robust hot-fix redirect
    public static ChangeQuickRedirect patchRedirect;

    @BindView(R.id.cover_view) View coverView;

    private PublishSubject<AlbumListItem> subject;

    public CreateNewAlbumViewHolder(ViewGroup parent, PublishSubject<AlbumListItem> subject) {
        super(parent, R.layout.item_grid_create_album);
        ButterKnife.bind(this, itemView);
        // Stored as given; a tap calls onNext on it without a null check.
        this.subject = subject;
    }

    @Override
    public void bind(AlbumListItem<Integer> item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 12305, new Class[]{AlbumListItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 12305, new Class[]{AlbumListItem.class}, Void.TYPE);
            return;
        }
        // The item must be non-null, because isExpanded is called on it below without a check. The
        // listener is replaced on each bind so a recycled cell reports its current item.
        itemView.setOnClickListener(v -> {
            onItemClicked(item, v);
        });
        if (item.isExpanded()) {
            AlbumHelper.show(coverView);
        } else {
            AlbumHelper.hide(coverView);
        }
    }

    /**
     * Emits the bound item unchanged, so subscribers get the same AlbumListItem instance that bind
     * received.
     */
    final void onItemClicked(AlbumListItem creator, View view) {
        subject.onNext(creator);
    }
}
