/*
 * Presents local album folders in a two-column grid, switching to an empty-state view when there
 * are none, and opens the backup reward dialog when the state area is tapped. showAlbums converts
 * each LocalDir into an adapter AlbumItem and hands the list to an adapter built in guest mode, so
 * each cell shows the closed cloud icon instead of a live sync toggle. The constructor binds the
 * view fields before it attaches the adapter.
 */
package lorriren.ui.feature.local;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.R;
import lorriren.model.MediaPathModel;
import lorriren.model.data.LocalDir;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.widget.EmptyView;
import lorriren.util.dialog.CleanDialog;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.image.loader.MosaicContext;

import java.util.ArrayList;
import java.util.List;

public class GuestLocalDirScreen extends BaseScreen {

  /**
   * toAlbumItems reads names and lock state through this service-locator instance, while the
   * adapter is given the constructor argument.
   */
  private final MediaPathModel mediaPathModel = (MediaPathModel) ServiceLocator.getInstance().get("media_path_model");
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.empty)
  EmptyView emptyView;
  public LocalDirAdapter adapter;

  public GuestLocalDirScreen(View containerView, MediaPathModel mediaPathModel, MosaicContext imageLoader) {
    // Binding has to come first, because recyclerView stays null until then.
    ButterKnife.bind(this, containerView);

    adapter = new LocalDirAdapter(containerView.getContext(), true, mediaPathModel, imageLoader);
    recyclerView.setLayoutManager(new GridLayoutManager(containerView.getContext(), 2));
    recyclerView.setAdapter(adapter);
  }

  @OnClick(R.id.state_content)
  public void onStateClick(View view) {
    CleanDialog.build(view.getContext(), R.string.guest_imageAlert_spaceReward_content, R.drawable.ic_join_backup, "backup")
            .show(null);
  }

  public void showAlbums(List<LocalDir> albums) {
    if (albums.isEmpty()) {
      recyclerView.setVisibility(View.GONE);
      emptyView.setIconRes(R.drawable.blank_gallery)
              .setMessageRes(R.string.local_dir_no_file);
      emptyView.setVisibility(View.VISIBLE);
    } else {
      recyclerView.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
      adapter.setItems(toAlbumItems(albums));
    }
  }

  private List<LocalDirAdapter.AlbumItem> toAlbumItems(List<LocalDir> albums) {
    List<LocalDirAdapter.AlbumItem> list = new ArrayList<>(albums.size());
    for (LocalDir album : albums) {
      LocalDirAdapter.AlbumItem albumItem = new LocalDirAdapter.AlbumItem();

      albumItem.media = album;
      // Only syncState 1 counts as synced; any other value, including 2, yields false. showState
      // is left false here, and the guest binding does not read it.
      albumItem.synced = album.syncState == 1;
      albumItem.title = mediaPathModel.getDirName(album.path);
      albumItem.isLocked = mediaPathModel.isLocked(album.path);
      albumItem.count = album.mediaCount;
      albumItem.mediaList = album.mediaList;

      list.add(albumItem);
    }
    return list;
  }
}
