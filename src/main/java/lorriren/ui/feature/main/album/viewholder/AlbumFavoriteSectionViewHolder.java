/*
 * Section row for frequently used albums. The constructor starts a preload, builds a
 * FavoriteAdapter over the inherited horizontal bar with both the album and favorite subjects,
 * gives the bar an item animator and sets the fixed title. bind passes the row's FavoriteItem list
 * and expanded flag to the adapter.
 */
package lorriren.ui.feature.main.album.viewholder;

import android.app.Activity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.Album;
import lorriren.AlbumListItem;
import lorriren.FavoriteAdapter;
import lorriren.PreloadManager;
import lorriren.R;
import rx.subjects.PublishSubject;
import lorriren.common.ui.widget.EPLinearLayoutManager;
import lorriren.model.data.FavoriteItem;
import lorriren.presentation.media.MediaLoader;

import java.util.List;

public class AlbumFavoriteSectionViewHolder extends AlbumBaseSectionViewHolder<AlbumListItem<List<FavoriteItem>>> {
    public static ChangeQuickRedirect patchRedirect;

    PublishSubject<Integer> countEvents;

    FavoriteAdapter favoriteAdapter;

    PublishSubject<lorriren.model.data.Album> favoriteEvents;

    @BindView(R.id.title)
    TextView title;

    public AlbumFavoriteSectionViewHolder(ViewGroup parent, MediaLoader mediaPresenter,
                                          PublishSubject<Album> albumEvents, PublishSubject<Integer> countEvents, PublishSubject<lorriren.model.data.Album> favoriteEvents) {
        super(parent, mediaPresenter, albumEvents, R.layout.item_album_favorite_item);
        // Casts the parent's Context to Activity, so this holder must be created under an Activity
        // context or construction throws ClassCastException.
        PreloadManager.getInstance().preload((Activity) parent.getContext(), parent.getRootView());
        this.countEvents = countEvents;
        this.favoriteEvents = favoriteEvents;
        favoriteAdapter = new FavoriteAdapter(mediaPresenter, context, albumEvents, favoriteEvents);
        albumSectionBar.setLayoutManager(new EPLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        albumSectionBar.setAdapter(favoriteAdapter);
        // One animator with equal 300 ms durations, so adds, removes, moves and changes in the
        // favorites bar all animate at the same pace.
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        defaultItemAnimator.setRemoveDuration(300);
        defaultItemAnimator.setChangeDuration(300);
        defaultItemAnimator.setMoveDuration(300);
        defaultItemAnimator.setAddDuration(300);
        albumSectionBar.setItemAnimator(defaultItemAnimator);
        // The title is set once here rather than in bind, since it does not depend on the item.
        title.setText(parent.getContext().getResources().getString(R.string.albums_frequent_albums));

    }

    @Override
    public void bind(AlbumListItem<List<FavoriteItem>> item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 12278, new Class[]{AlbumListItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 12278, new Class[]{AlbumListItem.class}, void.class);
            return;
        }

        // The adapter receives the expanded flag along with the list, so it alone decides how the
        // expanded state is shown.
        favoriteAdapter.setData(item.getItems(), item.isExpanded());
    }


}
