/*
 * Adds backup state to the sectioned asset grid. Section headers get a button that selects every
 * asset in the section that lacks a cloud copy. Each grid cell subscribes to backup task updates
 * for its asset, which drive the status icon and the backup icon. Each cell subscription is kept
 * on its AssetViewHolder and in the disposables composite. Rebinding or attaching a holder removes
 * and disposes the old one, and release disposes all of them.
 */
package app.asset.query;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.presentation.ui.mosaic.IncompleteMediaView;

import java.util.ArrayList;
import java.util.List;

import app.analytics2.AnalyticPreviewHelper;
import app.analytics2.ShareMosaicReporter;
import app.backup.BackupItemMgr;
import app.backup.TaskHolder;
import app.backup.TaskListMapper;
import app.backup.TaskStatus;
import app.backup.facade.BackupFacade;
import app.events.Monitor;
import app.helper.StringBuilderHelper;
import app.prefs2.SettingsStore;
import app.res2.LayoutIds;
import app.res2.ViewIds;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.ui.Detachable;
import app.util3.Logger2;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BackupDelegate extends SectionAdapter {

    /**
     * Used here only to log the section backup click.
     */
    public final AnalyticPreviewHelper backupStatusStore;
    public BackupFacade backupRepo = ServiceLocator.mySpace().backupFacade();
    /**
     * Holds every live cell subscription so release can dispose them together; each holder also
     * keeps its own for per-cell disposal.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public BackupDelegate(SpaceContext spaceContext, MosaicContext mosaicContext) {
        super(spaceContext, mosaicContext);
        backupStatusStore = new AnalyticPreviewHelper(mosaicContext, new ShareMosaicReporter());
    }

    @Override
    public SectionViewHolder createSection(ViewGroup parent) {
        // bindSectionItem looks up btn_backup, which exists only when this root is a ViewGroup and the
        // button layout was inflated into it.
        SectionViewHolder holder = new SectionViewHolder(parent, LayoutIds.item_media_section);
        if (holder.itemView instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) holder.itemView;
            LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
            inflater.inflate(LayoutIds.layout_btn_section_backup, container, true);
        }
        return holder;
    }

    @Override
    public void bindSectionItem(MosaicAdapter adapter, SectionViewHolder holder,
                            MosaicAdapter.Item item, int position) {
        super.bindSectionItem(adapter, holder, item, position);

        View btnBackup = holder.itemView.findViewById(ViewIds.btn_backup);

        // While editing, the button is hidden. Otherwise a section item shows it only when at
        // least one of its assets has no cloud copy. Any other item kind keeps it visible and logs
        // a monitor event.
        boolean showSectionBackup = true;
        if (adapter.editing) {
            showSectionBackup = false;
        } else {
            if (item instanceof MosaicAdapter.SectionItem) {
                // Offered only while some asset of the section has no cloud copy
                showSectionBackup = false;
                for (MosaicAdapter.AssetItem asset : adapter.getSectionAssets().get(item)) {
                    if (!asset.asset.hasCloud()) {
                        showSectionBackup = true;
                        break;
                    }
                }
            } else {
                Monitor.logMonitor("BackupDelegate", "item is not a section item");
            }
        }

        if (showSectionBackup) {
            btnBackup.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the header layout the same whether or not the
            // button shows.
            btnBackup.setVisibility(View.INVISIBLE);
            return;
        }

        btnBackup.setOnClickListener(v -> {
            backupStatusStore.logPreview("click", Integer.MAX_VALUE, new Object[0]);

            // The click enters edit mode and rereads the item at the bound position. It collects
            // the ids of assets without a cloud copy and maps each id to its adapter index,
            // dropping ids with a negative index. Those positions are then selected. Example: a
            // section of three assets, two local only, selects two positions.
            adapter.startEdit(-1);
            ArrayList<String> localIds = new ArrayList<>();
            // The position captured at bind time is range-checked because the list may have
            // changed before the click.
            if (position >= 0 && position < adapter.getItemCount()) {
                MosaicAdapter.Item sectionItem = adapter.getItem(position);
                if (sectionItem instanceof MosaicAdapter.SectionItem) {
                    List<MosaicAdapter.AssetItem> assetList = adapter.getSectionAssets().get(sectionItem);
                    if (assetList != null) {
                        for (MosaicAdapter.AssetItem assetItem : assetList) {
                            AssetEntry asset = assetItem.asset;
                            if (!asset.hasCloud()) {
                                localIds.add(asset.getId());
                            }
                        }

                        ArrayList<Integer> positions = new ArrayList<>(localIds.size());
                        for (String localId : localIds) {
                            int pos = adapter.indexOfAsset(localId);
                            if (pos >= 0) {
                                positions.add(pos);
                            }
                        }

                        adapter.updateSelectedPositions(positions, true, false);
                        // Selection is updated first, then a notify is scheduled so the grid
                        // redraws the checked states.
                        adapter.scheduleNotify();
                    }
                } else {
                    Monitor.logMonitor("BackupDelegate", "item is not a section item");
                }
            }
        });
    }

    /**
     * Forwards firstAttach to onDetach as dragEnded, then disposes the asset holder's status
     * stream. The badge stays stale until the next bindGridItem.
     */
    @Override
    public void onViewAttached(RecyclerView.ViewHolder holder, boolean firstAttach) {
        if (holder instanceof Detachable) {
            ((Detachable) holder).onDetach(firstAttach);
        }

        if (holder instanceof AssetViewHolder) {
            AssetViewHolder assetHolder = (AssetViewHolder) holder;
            if (assetHolder.subscription != null) {
                // delete removes the disposable from the composite without disposing it;
                // releaseSubscription then disposes it and clears the field.
                disposables.delete(assetHolder.subscription);
            }
            assetHolder.releaseSubscription();
        }
    }

    @Override
    public void bindGridItem(MosaicAdapter adapter,
                          EditInfo editInfo,
                          MosaicAdapter.Item item,
                          MosaicAdapter.ItemClickListener itemClickListener,
                          AssetViewHolder holder,
                          int position) {
        super.bindGridItem(adapter, editInfo, item, itemClickListener, holder, position);

        if (!(item instanceof MosaicAdapter.AssetItem)) {
            Monitor.logMonitor("BackupDelegate", "item is not a asset item");
            return;
        }

        // The text label follows the entry the incomplete view currently shows, not the item
        // passed in. With no entry shown it is left unchanged.
        IncompleteMediaView incompleteView = holder.mediaView.incompleteMediaView;
        AssetEntry shownEntry = incompleteView.assetEntry;
        if (shownEntry != null) {
            if (shownEntry.hasCloud()) {
                incompleteView.tvBackupState.setVisibility(View.GONE);
                incompleteView.tvBackupState.setText("");
            } else {
                incompleteView.tvBackupState.setVisibility(View.VISIBLE);
                incompleteView.tvBackupState.setText(IncompleteMediaView.notBackedUpText);
            }
        }

        String assetId = ((MosaicAdapter.AssetItem) item).asset.asset.getLocalId();
        // The holder's previous stream is dropped before subscribing anew, so a rebound cell gets
        // no updates for its old asset.
        if (holder.subscription != null) {
            disposables.delete(holder.subscription);
        }
        holder.releaseSubscription();

        BackupItemMgr backupItemMgr = backupRepo.backupItemMgr;
        // Live task updates for this asset, preceded by its current task
        Observable<TaskHolder> statusUpdates = backupItemMgr.getItemStatusSubject()
                .concatMapIterable((io.reactivex.functions.Function<List<TaskStatus>, Iterable<TaskStatus>>) TaskListMapper.INSTANCE)
                .filter(taskStatus -> BackupItemMgr.Companion.matchesAsset(assetId, taskStatus))
                .map(BackupItemMgr.Companion::wrapItem);
        // One-shot lookup of the asset's current task, merged with the live updates.
        Observable<TaskHolder> currentStatus = Observable.just(assetId).map(backupItemMgr::loadItem);

        // distinctUntilChanged compares task objects by reference, so an emission with the same
        // TaskStatus instance as the last is dropped, while a new instance with equal contents
        // passes. Errors are only logged, and an error ends this cell's stream.
        Disposable disposable = StringBuilderHelper.INSTANCE.subscribeStreamOnIo(Observable.merge(statusUpdates, currentStatus), "mStatus.concatMapIterabl\u2026ribeOn(EpSchedulers.io())")
                .distinctUntilChanged((previous, current) -> previous.getTask() == current.getTask())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(taskHolder -> {
                    TaskStatus status = taskHolder.getTask();
                    // A null task leaves the status icon as it was.
                    if (status != null) {
                        holder.mediaView.setBackupStatusIcon(new BackupStatusItem(status.assetId, status.state, 0, status.error));
                    }
                    if (holder.backupIcon != null) {
                        // The backup icon shows only when all of these hold: the asset is local
                        // only, the item's span is 35, the task is absent or in state 0, 4 or 5,
                        // and the cached setting is not "none". Every other case hides it.
                        if (((MosaicAdapter.AssetItem) item).asset.hasCloud() || item.getSpan() != 35) {
                            holder.backupIcon.setVisibility(View.GONE);
                        } else {
                            TaskStatus task = taskHolder.getTask();
                            if (task == null || task.state == 0 || task.state == 4 || task.state == 5) {
                                if (AssetViewHolder.backupSetting == null) {
                                    // Loaded for the first cell that needs it and not reloaded
                                    // here afterwards.
                                    AssetViewHolder.backupSetting = SettingsStore.getInstance().getShowBackupOptimize();
                                }
                                if (!AssetViewHolder.backupSetting.equals("none")) {
                                    holder.backupIcon.setVisibility(View.VISIBLE);
                                } else {
                                    holder.backupIcon.setVisibility(View.GONE);
                                }
                            } else {
                                holder.backupIcon.setVisibility(View.GONE);
                            }
                        }
                    }
                })
                .subscribe(BackupStatusConsumer.instance, throwable -> Logger2.e("BackupDelegate", throwable.getMessage()));

        // The field is already null from the release above, so the new stream never overwrites a
        // live one.
        holder.releaseSubscription();
        holder.subscription = disposable;
        disposables.add(disposable);
    }

    @Override
    public void release() {
        // Once disposed, CompositeDisposable disposes anything added to it at once, so cells bound
        // later get no updates.
        disposables.dispose();
    }
}
