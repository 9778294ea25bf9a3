/*
 * Shows local media directories in a two-column grid and turns each MediaDir into an adapter album
 * item. The constructor binds the views, builds the adapter with the given path model, loader and
 * request manager, and attaches it; setItems then converts the list and hands it over. Display
 * names and the hidden flag come from a separate path model fetched from the service locator, not
 * from the one passed in. Tapping the state view starts the guest join flow for the backup scene.
 */
package lorriren.guest.screen;

import android.app.Activity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.RequestManager;

import lorriren.R;
import lorriren.common.action.GuestActions;
import lorriren.guest.adapter.GuestLocalDirAdapter;
import lorriren.model.data.MediaDir;
import lorriren.model.MediaPathModel;
import lorriren.model.media.MediaLoader;
import lorriren.presentation.ServiceLocator;
import lorriren.ui.BaseScreen;

import java.util.ArrayList;
import java.util.List;

public class GuestLocalDirScreen extends BaseScreen {
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    public GuestLocalDirAdapter adapter;

    private final MediaPathModel mediaPathModel =
            (MediaPathModel) ServiceLocator.getInstance().getService("media_path_model");

    /**
     * The view's context is cast to Activity, so this view must sit in an Activity-backed layout;
     * call(null) fires the action at once.
     */
    @OnClick(R.id.state_content)
    public void onStateClick(View view) {
        GuestActions.joinAction((Activity) view.getContext(), R.string.guest_login_scene_backup,
                R.string.guest_login_scene_backup_description,
                R.drawable.ic_join_backup, "backup")
                .call(null);
    }

    public GuestLocalDirScreen(View view, MediaPathModel pathModel, MediaLoader resolver,
            RequestManager callback) {
        ButterKnife.bind(this, view);
        adapter =
                new GuestLocalDirAdapter(view.getContext(), true, pathModel, resolver, callback);

        final GridLayoutManager layoutManager =
                new GridLayoutManager(view.getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void setItems(List<MediaDir> albums) {
        adapter.setAlbums(toAdapterItems(albums));
    }

    private List<GuestLocalDirAdapter.AlbumItem> toAdapterItems(List<MediaDir> albums) {
        List<GuestLocalDirAdapter.AlbumItem> items =
                new ArrayList<GuestLocalDirAdapter.AlbumItem>(albums.size());
        for (MediaDir album : albums) {
            GuestLocalDirAdapter.AlbumItem item = new GuestLocalDirAdapter.AlbumItem();
            item.cover = album;
            // Only a backupStatus of exactly 1 marks the album as selected; any other value leaves
            // it unselected.
            item.selected = album.backupStatus == 1;
            item.title = mediaPathModel.getPathName(album.path);
            item.hidden = mediaPathModel.isPathKnown(album.path);
            item.count = album.mediaCount;
            item.items = album.mediaList;
            items.add(item);
        }
        return items;
    }
}
