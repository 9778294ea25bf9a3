/*
 * Shows each non-hidden album as a row with its cover, name and photo count, and lets the user
 * switch automatic backup for each album. updateAlbums fills the list, onBindViewHolder draws rows
 * and installs a SwitchCheckListener, and toggleAutoBackup flips an album's backupState while
 * recording the album in one of two sets. The controller later reads both sets through
 * getSelectedAlbums to persist them. The sets are never cleared, not even by updateAlbums; they
 * are only added to or removed from.
 */
package lorriren.ui.feature.settings;

import android.content.Context;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.AutoBackupChecker;
import lorriren.Analytics2;
import lorriren.R;
import lorriren.common.ui.widget.SquareImageView;
import lorriren.model.MediaModel2;
import lorriren.model.data.Album;
import lorriren.model.data.TagItem;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.SwitchItemLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BackupDirSettingAdapter extends RecyclerView.Adapter {
  static class ContentViewHolder extends BaseViewHolder {
    @BindView(R.id.top_line) View topLine;
    @BindView(R.id.bottom_line) View bottomLine;
    @BindView(R.id.bottom_separate) View separateLine;
    @BindView(R.id.album_image) SquareImageView albumImage;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.sub_title) TextView subTitle;
    @BindView(R.id.sync_switch) SwitchItemLayout syncSwitcher;
    @BindView(R.id.backup_force) View forceBackup;

    ContentViewHolder(ViewGroup parent, int layoutId) {
      super(parent, layoutId);

      ButterKnife.bind(this, itemView);
    }
  }

  private final Context context;
  private final MediaModel2 mediaModel;
  private final MediaLoader mediaLoader;

  private List<TagItem> items = new ArrayList<>();
  /**
   * Albums switched on, and albums switched off or found with backupState 0 at load;
   * getSelectedAlbums hands out these same set objects.
   */
  private final Set<Album> enabledAlbums = new HashSet<>();
  private final Set<Album> disabledAlbums = new HashSet<>();

  BackupDirSettingAdapter(Context context, MediaLoader mediaLoader, MediaModel2 mediaModel) {
    this.context = context;
    this.mediaModel = mediaModel;
    this.mediaLoader = mediaLoader;
  }

  void updateAlbums(List<TagItem> items) {
    this.items.clear();

    for (TagItem item : items) {
      // Hidden albums are skipped entirely, so positions in items never refer to them.
      if (item.album.hidden) continue;

      this.items.add(item);
      // backup state 0 is counted as disabled
      if (item.album.backupState == 0) {
        disabledAlbums.add(item.album);
      }
    }
    notifyDataSetChanged();
  }

  Pair<Set<Album>, Set<Album>> getSelectedAlbums() {
    return Pair.create(enabledAlbums, disabledAlbums);
  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ContentViewHolder(parent, R.layout.item_backup_content);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ContentViewHolder contentHolder = (ContentViewHolder) holder;

    // With three items, position 0 shows the top line and a separator, position 1 only a
    // separator, and position 2 the bottom line with no separator; a single item gets both top and
    // bottom lines.
    contentHolder.topLine.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    boolean isLast = position == getItemCount() - 1;
    contentHolder.bottomLine.setVisibility(isLast ? View.VISIBLE : View.GONE);
    contentHolder.separateLine.setVisibility(isLast ? View.GONE : View.VISIBLE);

    final TagItem item = items.get(position);
    contentHolder.title.setText(item.album.name);
    contentHolder.subTitle.setText(context.getString(R.string.general_photoCount, item.photoCount));

    mediaLoader.loadThumbnail(item.cover, contentHolder.albumImage, contentHolder.albumImage.getWidth());

    // Albums that cannot auto-back up show the force-backup view instead of a switch, and no
    // switch listener is set for them.
    if (!AutoBackupChecker.canAutoBackup(item.album, mediaModel)) {
      contentHolder.syncSwitcher.setSwitchVisibility(View.GONE);
      contentHolder.forceBackup.setVisibility(View.VISIBLE);
    } else {
      contentHolder.forceBackup.setVisibility(View.GONE);

      contentHolder.syncSwitcher.setSwitchVisibility(View.VISIBLE);
      // Removing the listener first keeps setChecked from firing a listener that a recycled row
      // still holds for another album.
      contentHolder.syncSwitcher.setOnCheckedChangeListener(null);
      contentHolder.syncSwitcher.setChecked(item.album.backupState == 1);
      contentHolder.syncSwitcher.setOnCheckedChangeListener(new SwitchCheckListener(this, item));
    }
  }

  // backup state: 1 = enabled, 2 = disabled by the user
  final void toggleAutoBackup(TagItem item, CompoundButton buttonView, boolean isChecked) {
    // The new state depends only on the stored backupState, not on isChecked: 1 becomes 2, while 0
    // or 2 becomes 1, and the album moves between the two sets to match.
    if (item.album.backupState == 1) {
      item.album.backupState = 2;

      Analytics2.trackEvent("close_auto_backup", item.album.name);

      enabledAlbums.remove(item.album);
      disabledAlbums.add(item.album);
      Analytics2.trackEvent("close_auto_backup", item.album.getPath());
    } else {
      item.album.backupState = 1;

      Analytics2.trackEvent("open_auto_backup", item.album.name);

      enabledAlbums.add(item.album);
      disabledAlbums.remove(item.album);
      Analytics2.trackEvent("open_auto_backup", item.album.getPath());
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }
}
