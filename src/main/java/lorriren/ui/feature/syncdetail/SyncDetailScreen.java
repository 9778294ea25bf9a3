/*
 * Holds the views of the sync detail layout and decides what they show: a sync-off prompt, a done
 * message, or the card list from SyncDetailAdapter. The activity pushes cloud state, sync switch
 * changes, mode, volume info and the cloud and local lists into it, and subscribes to the click
 * streams it exposes from the adapter. The cloudEmpty and localEmpty flags start false and are set
 * only by showCloudList and showLocalList, so the done message can appear only after both lists
 * have been reported empty.
 */
package lorriren.ui.feature.syncdetail;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.FileSizeFormatter;
import lorriren.SpaceItemDecoration;
import lorriren.Navigator;
import rx.Observable;
import lorriren.common.ui.widget.IconView;
import lorriren.model.LibraryModel;
import lorriren.model.data.Media;
import lorriren.model.data.VolumeInfo;
import lorriren.model.data.MediaType;
import lorriren.model.data.SyncInfo;
import lorriren.model.SessionModel;
import lorriren.common.util.CollectionUtils;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.ui.BaseScreen;
import lorriren.ui.widget.EmptyView;
import lorriren.Analytics2;

import java.util.List;

class SyncDetailScreen extends BaseScreen {
  private SessionModel sessionModel;
  private LibraryModel libraryModel;

  @BindView(R.id.iv_close) IconView ivClose;
  @BindView(R.id.tv_backup_settings) TextView tvBackupSettings;
  @BindView(R.id.rv_settings) RecyclerView rvContentList;
  @BindView(R.id.bottom_ly) View bottomLy;
  @BindView(R.id.volume_info) TextView volumeInfoTextView;
  @BindView(R.id.volume_progress) ProgressBar volumeProgress;
  @BindView(R.id.btn_achievement) TextView btnAchievement;
  @BindView(R.id.empty) EmptyView emptyView;

  public SyncDetailAdapter adapter;

  /**
   * Both start false, so updateEmptyState returns false until each list has arrived empty at least
   * once.
   */
  private boolean cloudEmpty, localEmpty;
  private int mode;
  /**
   * Makes the card-shown event log only once per screen instance, whichever list first arrives
   * non-empty.
   */
  private boolean syncCardShown;

  SyncDetailScreen(Activity activity) {
    // Has to run before any bound field is used below, since it fills those fields through the
    // binding class.
    ButterKnife.bind(this, activity);
    sessionModel = (SessionModel) ServiceLocator.getInstance().get("session_model");
    libraryModel = (LibraryModel) ServiceLocator.getInstance().get("session_lib_model");

    rvContentList.setLayoutManager(new LinearLayoutManager(activity));
    DefaultItemAnimator animator = new DefaultItemAnimator();
    // With change animations off, notifyItemChanged rebinds a card in place with no crossfade.
    animator.setSupportsChangeAnimations(false);
    rvContentList.setItemAnimator(animator);
    adapter = new SyncDetailAdapter(activity, rvContentList);
    rvContentList.addItemDecoration(
        new SpaceItemDecoration(1,
            (int) activity.getResources().getDimension(R.dimen.margin), true));
    rvContentList.setAdapter(adapter);

    ivClose.setOnClickListener(v -> activity.finish());
    tvBackupSettings.setOnClickListener(v -> {
      Navigator.openBackupSettings(activity, false);
      Analytics2.logEvent("clickSetting");
    });
    // The bottom bar and the achievement button share this listener, and both open the add-space
    // page.
    View.OnClickListener listener = v -> {
      Navigator.openAddSpace(activity, 0);
      Analytics2.logEvent("clickAddSpace");
    };
    bottomLy.setOnClickListener(listener);
    btnAchievement.setOnClickListener(listener);
  }

  public void showVolumeInfo(VolumeInfo volumeInfo) {
    volumeInfoTextView.setText(volumeInfoTextView.getContext().getString(
        R.string.sync_bottomBar_description,
        FileSizeFormatter.formatSize(volumeInfo.used),
        FileSizeFormatter.formatCapacity(volumeInfo.total)
    ));
    // Percent of total used, floored at 5 so a nearly empty quota still shows a visible bar: used
    // 1 of total 100 gives 1, raised to 5, while 30 of 100 gives 30.
    int progress = (int) ((float) (volumeInfo.used * 100L) / volumeInfo.total);
    if (progress < 5) progress = 5;
    volumeProgress.setProgress(progress);
  }

  public void showCloudState(SyncInfo syncInfo) {
    // When updateEmptyState returns true it has already shown the done message, so the list is
    // shown only when it returns false.
    if (!sessionModel.isSyncEnable()) {
      showSyncOffState();
    } else if (!updateEmptyState()) {
      rvContentList.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
      rvContentList.getParent().requestLayout();
      adapter.setSyncInfo(syncInfo);
      adapter.refreshSyncState();
    }
  }

  /**
   * Same branching as showCloudState, but driven by the switch value passed in rather than by the
   * session model.
   */
  public void showSyncSwitch(boolean isShow) {
    if (!isShow) {
      showSyncOffState();
    } else if (!updateEmptyState()) {
      rvContentList.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
      rvContentList.getParent().requestLayout();
      adapter.setSyncEnabled(isShow);
    }
  }

  public void setMode(int mode) {
    this.mode = mode;
    adapter.setMode(mode);
  }

  private void showSyncOffState() {
    emptyView.clear();
    emptyView.setTextColorRes(R.color.font_white)
        .setIndicatorResource(R.drawable.ic_sync_off)
        .setTitleRes(R.string.sync_empty_syncSwitchOff_title)
        .setActionRes(R.string.sync_empty_syncSwitchOff_button)
        .setActionListener(v -> Navigator.openSyncSettings(v.getContext()));
    rvContentList.setVisibility(View.GONE);
    emptyView.setVisibility(View.VISIBLE);
    emptyView.getParent().requestLayout();
  }

  /**
   * Returns true, after showing a done message, only when both lists are empty, sync is on and
   * finished, and there are no unsyncable files or their reminder is off. Example: both lists
   * empty, sync finished, 3 unsyncable, reminder off, mode 2 shows the formatted message with the
   * media count and 3; with the reminder on it returns false and shows nothing.
   */
  private boolean updateEmptyState() {
    SyncInfo syncInfo = libraryModel.getSyncInfo();
    Context context = emptyView.getContext();
    if (localEmpty && cloudEmpty &&
        sessionModel.isSyncEnable() && syncInfo.isSyncFinished() &&
        (syncInfo.getUnsyncableCount() == 0 || !sessionModel.isUnsyncableReminderEnabled())) {
      // Mode 0 is what the activity's size listener sets when the bus posts an empty list.
      if (mode == 0) {
        showEmptyMessage(context.getString(R.string.library_pinnedBar_noSyncedMedia));
      } else if (syncInfo.getUnsyncableCount() > 0) {
        showEmptyMessage(String.format("备份完成！云端已备份 %d 张照片, %d 个文件不能备份",
                libraryModel.getMediaCount(MediaType.NO), syncInfo.getUnsyncableCount()));
      } else {
        showEmptyMessage(context.getString(R.string.sync_toast_didSyncCount_title, libraryModel.getMediaCount(MediaType.NO)));
      }
      return true;
    }
    return false;
  }

  private void showEmptyMessage(String msg) {
    emptyView.clear();
    emptyView.setTextColorRes(R.color.font_white)
        .setIndicatorResource(R.drawable.ic_sync_done)
        .setTitle(msg);
    rvContentList.setVisibility(View.GONE);
    emptyView.setVisibility(View.VISIBLE);
    emptyView.getParent().requestLayout();
  }

  /**
   * An empty list marks the cloud side empty and may switch to the done message; a non-empty one
   * replaces the adapter's cloud data and redraws the whole list.
   */
  public void showCloudList(List<Media> list) {
    if (CollectionUtils.isEmpty(list)) {
      cloudEmpty = true;
      updateEmptyState();
      resetCloudSection();
    } else {
      if (!syncCardShown) {
        Analytics2.logEvent("syncCard_show");
        syncCardShown = true;
      }

      cloudEmpty = false;
      adapter.setCloudList(rvContentList.getContext(), list);
      adapter.notifyDataSetChanged();
    }
  }

  public void showLocalList(List<Media> list) {
    if (CollectionUtils.isEmpty(list)) {
      localEmpty = true;
      updateEmptyState();
      resetLocalSection();
    } else {
      if (!syncCardShown) {
        Analytics2.logEvent("syncCard_show");
        syncCardShown = true;
      }

      localEmpty = false;
      adapter.setLocalList(rvContentList.getContext(), list);
      adapter.notifyDataSetChanged();
    }
  }

  public void resetCloudSection() {
    adapter.resetCloud();
  }

  public void resetLocalSection() {
    adapter.resetLocal();
  }

  /**
   * Cloud getters map the adapter's click kinds: card to delete, primary to recover, secondary to
   * confirm, ignore to ignore.
   */
  public Observable<List<Media>> getCloudDeleteClick() {
    return adapter.getCloudClicks().cardClicks;
  }

  public Observable<List<Media>> getCloudRecoverClick() {
    return adapter.getCloudClicks().primaryClicks;
  }

  public Observable<List<Media>> getCloudConfirmClick() {
    return adapter.getCloudClicks().secondaryClicks;
  }

  public Observable<List<Media>> getCloudIgnoreClick() {
    return adapter.getCloudClicks().ignoreClicks;
  }

  /**
   * Local getters map card to delete, primary to ignore, secondary to confirm and ignore to
   * missing, so the names differ from the cloud side.
   */
  public Observable<List<Media>> getLocalDeleteClick() {
    return adapter.getLocalClicks().cardClicks;
  }

  public Observable<List<Media>> getLocalIgnoreClick() {
    return adapter.getLocalClicks().primaryClicks;
  }

  public Observable<List<Media>> getLocalConfirmClick() {
    return adapter.getLocalClicks().secondaryClicks;
  }

  public Observable<List<Media>> getLocalMissingClick() {
    return adapter.getLocalClicks().ignoreClicks;
  }
}
