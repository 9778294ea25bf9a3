/*
 * Bottom menu for a selection of assets. It switches its grouped items (backup, download,
 * favorite, hidden) to match the state of the whole selection. setData scans the entries and picks
 * one item per group through checkOneInGroup. If no refresh is held or the held one is disposed,
 * it starts a reload of the favorite and hidden tag sets off the main thread. The reload then
 * calls setData again on the main thread with the stored entries, so the choice uses the fresh
 * sets. The subscription is disposed when the view leaves its window.
 */
package cn.lorriren.presentation.ui.widgets.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;

import cn.lorriren.domain.core.entity.AssetEntry;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util3.Logger2;
import app.space.di.ServiceLocator;
import app.domain.usecase.ConfigHolder2;
import app.space.SpaceContext;
import app.res2.ViewIds;
import app.util.executor.ExecutorHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AssetActionBottomMenu extends BottomMenu implements IMenuStateable<List<AssetEntry>> {
    public List<AssetEntry> assetEntries;
    /**
     * Local ids of assets carrying the favorite tag, and below, the hidden tag. Both stay empty
     * until the first refresh completes, so the first pass treats no asset as being in either set.
     */
    public Set<String> assetsInFavoriteTag = new HashSet();
    public Set<String> assetsInHiddenTag = new HashSet();
    public Disposable disposable;

    public AssetActionBottomMenu(Context context) {
        this(context, null);
    }

    public AssetActionBottomMenu(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AssetActionBottomMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setData(final List<AssetEntry> data, final SpaceContext space) {
        final ConfigHolder2 configHolder = ServiceLocator.of(space).createTag();
        Logger2.verbose("AssetActionBottomMenu", "setData:" + data);
        this.assetEntries = data;
        // An empty selection is stored but changes no item and starts no refresh, so the menu
        // keeps its previous state.
        if (data.isEmpty()) {
            return;
        }
        // Each flag starts true and any entry failing its test clears it. Example: one entry with
        // a cloud copy and one without makes hasCloud false, so backup_asset is chosen over
        // backup_complete.
        boolean hasCloud = true;
        boolean hasLocal = true;
        boolean isAllInFav = true;
        boolean isAllHidden = true;
        boolean isAllInHidden = true;
        for (AssetEntry assetEntry : data) {
            if (!assetEntry.hasCloud()) {
                hasCloud = false;
            }
            if (!assetEntry.hasLocal()) {
                hasLocal = false;
            }
            // An asset counts as favorite only if its local id is in the tag set loaded by the
            // last refresh.
            if (this.assetsInFavoriteTag.isEmpty() || !this.assetsInFavoriteTag.contains(assetEntry.asset.getLocalId())) {
                isAllInFav = false;
            }
            // Per entry: if isHidden() is true but the id is absent from the hidden set,
            // isAllHidden is cleared. If both are false, isAllInHidden is cleared. If the id is in
            // the set, neither flag changes.
            boolean isHidden = !this.assetsInHiddenTag.isEmpty() && this.assetsInHiddenTag.contains(assetEntry.asset.getLocalId());
            if (assetEntry.isHidden() && !isHidden) {
                isAllHidden = false;
            } else if (!isHidden) {
                isAllInHidden = false;
            }
        }
        // findMenuItemById returns null when the chosen id is not in the inflated menu. Those
        // groups are then left untouched.
        MenuItem backupCompleteItem = findMenuItemById(hasCloud ? ViewIds.backup_complete : ViewIds.backup_asset);
        if (backupCompleteItem != null) {
            checkOneInGroup(backupCompleteItem);
        }
        MenuItem downloadedItem = findMenuItemById(hasLocal ? ViewIds.downloaded : ViewIds.download_media);
        if (downloadedItem != null) {
            checkOneInGroup(downloadedItem);
        }
        MenuItem addOrRemoveMenuItem = findMenuItemById(isAllInFav ? ViewIds.remove_from_favorite : ViewIds.add_to_favorite);
        if (addOrRemoveMenuItem != null) {
            checkOneInGroup(addOrRemoveMenuItem);
        }
        // Any entry that clears isAllHidden selects disable_add_to_hidden. Otherwise
        // remove_from_hidden is chosen when every entry's id is in the hidden set, and
        // add_to_hidden when it is not.
        MenuItem hiddenMenuItem = isAllHidden ? findMenuItemById(isAllInHidden ? ViewIds.remove_from_hidden : ViewIds.add_to_hidden) : findMenuItemById(ViewIds.disable_add_to_hidden);
        if (hiddenMenuItem != null) {
            checkOneInGroup(hiddenMenuItem);
        }
        // Starts a new refresh only when none is held or the held one has been disposed.
        Disposable disposable = this.disposable;
        if (disposable == null || disposable.isDisposed()) {
            // Reload the favorite and hidden tag sets in the background, then re-evaluate the menu state.
            this.disposable = configHolder.tagRepo.refresh().doOnNext(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) {
                    // Runs before the switch to the main thread, on whatever thread refresh()
                    // emits. The sets are then read by setData on the main thread.
                    AssetActionBottomMenu.this.assetsInFavoriteTag = ServiceLocator.of(space).getTagStore().getAssetIdsWithTag(70001L);
                    AssetActionBottomMenu.this.assetsInHiddenTag = ServiceLocator.of(space).getTagStore().getAssetIdsWithTag(70003L);
                }
            }).subscribeOn(ExecutorHolder.getExecutor()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) {
                    // Uses the stored field, not the captured argument, so the latest selection
                    // passed to setData is evaluated against the new sets.
                    AssetActionBottomMenu.this.setData(AssetActionBottomMenu.this.assetEntries, space);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // A failed refresh is only printed. The menu keeps the state chosen from the
                    // previous sets.
                    throwable.printStackTrace();
                }
            });
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing on detach stops the refresh callback from calling setData on a view that has
        // left the window.
        Disposable disposable = this.disposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.disposable.dispose();
        }
    }
}
