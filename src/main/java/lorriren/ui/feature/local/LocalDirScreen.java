/*
 * Shows the user's local album folders in a two-column grid, or an empty-state view in its place,
 * and exposes the adapter's click and sync-toggle streams to callers. showAlbums maps each
 * LocalDir to an AlbumItem, looking up the display name, the lock state and whether a sync icon is
 * shown through the service-located MediaPathModel, then replaces the adapter's items. The adapter
 * runs in normal mode, so the cloud icons can be toggled.
 */
package lorriren.ui.feature.local;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.MediaPathModel;
import lorriren.model.data.LocalDir;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.image.loader.MosaicContext;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class LocalDirScreen extends BaseScreen {

    private final Context context;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty)
    EmptyView emptyView;
    private final MediaPathModel mediaPathModel;
    private LocalDirAdapter adapter;
    private final MosaicContext imageLoader;

    public LocalDirScreen(Context context, View containerView) {
        // Binding comes before everything else because the recycler view is used a few lines
        // below.
        ButterKnife.bind(this, containerView);
        this.context = context;

        mediaPathModel = (MediaPathModel) ServiceLocator.getInstance().get("media_path_model");
        // One image loader is created per screen and shared by all cells.
        imageLoader = new MosaicContext(context);
        adapter = new LocalDirAdapter(context, false, mediaPathModel, imageLoader);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);
    }

    public void showAlbums(List<LocalDir> albums) {
        // The first branch hides the grid behind the empty view; the else branch reverses both
        // visibilities before loading the items.
        if (solid.f.o.a(albums)) {
            emptyView.setIconRes(R.drawable.blank_gallery).setMessageRes(R.string.local_dir_no_file);
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setItems(toAlbumItems(albums));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's subject typed as Observable, so callers subscribe to it rather than
     * emit into it.
     */
    public Observable<LocalDir> getItemClicks() {
        return adapter.itemClicks;
    }

    public Observable<LocalDir> getStateChanges() {
        return adapter.stateChanges;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private List<LocalDirAdapter.AlbumItem> toAlbumItems(List<LocalDir> albums) {
        List<LocalDirAdapter.AlbumItem> list = new ArrayList<>(albums.size());
        for (LocalDir album : albums) {
            LocalDirAdapter.AlbumItem albumItem = new LocalDirAdapter.AlbumItem();

            albumItem.media = album;
            albumItem.synced = album.syncState == 1;
            albumItem.title = mediaPathModel.getDirName(album.path);
            albumItem.isLocked = mediaPathModel.isLocked(album.path);
            // Only this mapping sets showState, so it decides whether bindAlbum shows the cloud
            // icon at all.
            albumItem.showState = mediaPathModel.shouldShowSyncState(album.path);
            albumItem.count = album.mediaCount;
            albumItem.mediaList = album.mediaList;

            list.add(albumItem);
        }
        return list;
    }

}
