/*
 * Grid cell for one asset. It inflates the layout passed as viewType and finds the MediaView and
 * the optional backup icon. In bind it pushes the asset entry and edit state into the MediaView
 * and wires two click handlers. A cell click goes to the adapter's listener. A backup-icon click
 * builds one BackupTarget and passes it to BackupDialogs along with a quota and file-size check.
 * BackupDelegate fills and replaces the subscription field and the shared static backupSetting.
 */
package app.asset.query;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.presentation.ui.mosaic.MediaView;

import com.bumptech.glide.util.ViewPreloadSizeProvider;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import account.entity.UserProfileManager;
import app.album.action.BackupDialogs;
import app.backup.BackupTarget;
import app.base.log.event.EventKeys;
import app.events.Monitor;
import app.reminder.bubble.BubbleTipController;
import app.res2.ViewIds;
import app.space.SpaceContext;
import app.ui.Detachable;
import app.util3.Logger2;

import io.reactivex.disposables.Disposable;

public class AssetViewHolder extends RecyclerView.ViewHolder implements Detachable {
    /**
     * Shared by every holder. show is called with 0 for the quota tip and 1 for the file-size tip,
     * each anchored to this cell's itemView.
     */
    public static BubbleTipController tipHelper = new BubbleTipController();

    public MediaView mediaView;
    public ImageView backupIcon;
    /**
     * Backup status stream for the bound asset. BackupDelegate stores it here after binding and
     * disposes it through releaseSubscription before rebinding.
     */
    public Disposable subscription;

    /**
     * Static cache of SettingsStore's show-backup setting, shared by all holders and loaded by
     * BackupDelegate when first needed. The value "none" hides the backup icon.
     */
    public static String backupSetting;

    public AssetViewHolder(ViewGroup parent, int viewType, ViewPreloadSizeProvider viewPreloadSizeProvider) {
        // viewType is used directly as the layout resource. attachToRoot is false because
        // RecyclerView attaches the view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        mediaView = itemView.findViewById(ViewIds.media_view);
        backupIcon = itemView.findViewById(ViewIds.img_backup);

        if (viewPreloadSizeProvider != null
        ) {
            Logger2.verbose("AssetViewHolder", "viewPreloadSizeProvider is not null, setView ()");
            // Let the preload size provider measure the media view once
            viewPreloadSizeProvider.setView(mediaView);
        }
    }

    /**
     * Disposes and clears the stream, so a repeat call, or a call before any binding, does
     * nothing.
     */
    public void releaseSubscription() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    public void bind(EditInfo editInfo, MosaicAdapter.Item item, MosaicAdapter.ItemClickListener itemClickListener, int position, boolean needAnim) {
        if (needAnim) {
            mediaView.animationOn();
        } else {
            mediaView.animationOff();
        }

        // The item must be an AssetItem; any other Item type makes this cast throw
        // ClassCastException.
        AssetEntry assetEntry = ((MosaicAdapter.AssetItem) item).asset;

        Logger2.debug("AssetViewHolder",
                "bind media view: " + position + ", " +
                        assetEntry.debugToString() +
                        ", " + assetEntry.asset.debugToString());

        mediaView.setAssetEntry(assetEntry);
        mediaView.setEditable(editInfo.editable);
        mediaView.setChecked(editInfo.checked);

        itemView.setOnClickListener(v -> {
            if (itemClickListener == null) {
                return;
            }
            // The position is read at click time rather than bind time, so it follows later moves.
            // A null listener makes the click a no-op.
            itemClickListener.onItemClick(item, getAdapterPosition());
        });

        // backupIcon is null when the inflated layout has no img_backup view; then no backup click
        // is wired.
        if (backupIcon != null) {
            backupIcon.setOnClickListener(v -> {
                Monitor.logEvent(EventKeys.backupIcon, "click");
                ArrayList<BackupTarget> list = new ArrayList<>();
                list.add(new BackupTarget(assetEntry.asset.getLocalId(), assetEntry.getResourcePath()));

                // Callback handed to BackupDialogs.backupTargets. It adds asset sizes onto current
                // usage and stops at the first sum that reaches the quota. Example: quota 100,
                // usage 90 and one asset of size 10 gives 100 >= 100, so tip 0 shows and the size
                // check is skipped.
                Function0<Unit> func = () -> {
                    ArrayList<Asset> mediaAssets = new ArrayList<>();
                    mediaAssets.add(assetEntry.asset);
                    long cloudSumSize = UserProfileManager.getProfile().quota;
                    long cloudUsedSize = UserProfileManager.getProfile().usage;

                    // Quota is exceeded once the added sizes reach the cloud quota
                    boolean quotaNotEnough = false;
                    for (Asset asset : mediaAssets) {
                        cloudUsedSize += asset.size;
                        if (cloudUsedSize >= cloudSumSize) {
                            quotaNotEnough = true;
                            break;
                        }
                    }

                    if (quotaNotEnough) {
                        tipHelper.show(0, itemView.getContext(), 0, itemView);
                        return null;
                    }

                    long maxFileSize = UserProfileManager.getProfile().maxFileSize;
                    boolean sizeTooLarge = false;
                    for (Asset asset : mediaAssets) {
                        if (asset.size > maxFileSize) {
                            sizeTooLarge = true;
                            break;
                        }
                    }
                    // Tip 1 shows only when some asset exceeds maxFileSize and vipLevel is not 2.
                    // Every path returns null, which is all a Function0<Unit> needs.
                    if (sizeTooLarge && UserProfileManager.getProfile().vipLevel != 2) {
                        tipHelper.show(1, itemView.getContext(), 0, itemView);
                        return null;
                    }
                    return null;
                };

                BackupDialogs.INSTANCE.backupTargets(itemView.getContext(), list, SpaceContext.mySpace(), true, false, func);
            });
        }
    }

    /**
     * These Detachable callbacks are empty, though BackupDelegate.onViewAttached still calls
     * onDetach.
     */
    @Override
    public void onRecycle() {
    }

    @Override
    public void onDetach(boolean dragEnded) {
    }

    @Override
    public void onAttach() {
    }

}
