/*
 * Supplies the header row of a mosaic list: a pinned bar whose wording reflects a two-state
 * displayMode held on the delegate. Logged-in users tap the bar's action to flip displayMode and
 * redraw the bar; other users get an action that opens the backup reward dialog.
 * bindHeaderViewHolder redraws the bar from the delegate's current syncEnabled and displayMode
 * each time the header is bound.
 */
package lorriren.ui.feature.local;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.AppComponent;
import lorriren.R;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.notify.PinnedBar;
import lorriren.util.dialog.CleanDialog;
import lorriren.ui.widget.mosaic.MosaicDelegate;

public class LocalDirMosaicVHDelegate extends MosaicDelegate {
  @Override
  public Class getHeaderViewHolderClass() {
    return SyncViewHolder.class;
  }

  private boolean syncEnabled;
  /**
   * Starts at 0, which updateBar treats like 2; toggling then moves 0 to 1, 1 to 2, and 2 back to
   * 1.
   */
  private int displayMode;

  public int getDisplayMode() {
    return displayMode;
  }

  public void setDisplayMode(int mode) {
    displayMode = mode;
  }

  public void setSyncEnabled(boolean syncEnabled) {
    this.syncEnabled = syncEnabled;
  }

  @Override
  public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
    return new SyncViewHolder(parent);
  }

  @Override
  public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    ((SyncViewHolder) holder).updateBar();
  }

  public class SyncViewHolder extends BaseViewHolder {
    @BindView(R.id.pinned_bar)
    PinnedBar pinnedBar;

    /**
     * Login state is read once here, so a holder created before login keeps the backup action
     * until it is recreated.
     */
    public SyncViewHolder(ViewGroup parent) {
      super(parent, PinnedBar.getPinnedBarWrapperLayout());
      ButterKnife.bind(this, itemView);

      if (!AppComponent.getInstance().isLoggedIn()) {
        pinnedBar.setActionTextColor(R.color.font6)
                .setActionTextRes(R.string.open_dir_confirm)
                .setActionListener(() -> onBackupClick())
                .show();
      } else {
        pinnedBar.setActionListener(() -> toggleDisplayMode()).show();
      }
    }

    void toggleDisplayMode() {
      if (displayMode == 1) {
        displayMode = 2;
      } else {
        displayMode = 1;
      }
      updateBar();
    }

    void onBackupClick() {
      CleanDialog.build(pinnedBar.getContext(), R.string.guest_imageAlert_spaceReward_content, R.drawable.ic_join_backup, "backup")
              .show(null);
    }

    public void updateBar() {
      // Either condition is enough to drop the info icon; the container color and texts below are
      // set in every case.
      if (!syncEnabled ||  !AppComponent.getInstance().isLoggedIn()) {
        pinnedBar.setInfoIcon(null);
      }
      pinnedBar.setContainerColorRes(R.color.lib_title_state_1);
      // Only mode 1 gets the not-syncing text with the close action; every other mode, including
      // the initial 0, gets the syncing text with the open action.
      if (displayMode == 1) {
        pinnedBar.setInfoText(pinnedBar.getResources().getString(R.string.albums_pinnedBar_localAlbumIsNotSyncing))
                .setInfoTextColor(R.color.color2)
                .setActionTextColor(R.color.color2)
                .setActionTextRes(R.string.close_dir_confirm)
                .show();
      } else {
        pinnedBar.setInfoText(pinnedBar.getResources().getString(R.string.albums_pinnedBar_localAlbumIsSyncing))
                .setInfoTextColor(R.color.color2)
                .setActionTextColor(R.color.color2)
                .setActionTextRes(R.string.open_dir_confirm)
                .show();
      }
    }
  }
}
