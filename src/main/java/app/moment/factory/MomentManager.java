/*
 * Turns stored moments into MomentEntry lists and picks a cover asset for each. It relies on a
 * MomentRecommender, two MomentRepository holders, an entry manager and an asset use case.
 * loadMoments runs loadMomentList, then wrapMoments, then a one-second throttle; loadMomentList
 * queries moments in priority order and re-emits them alongside the entry count. Cover lookup
 * first tries entries matched by the moment's id, then the moment's own asset ids, and keeps only
 * entries that have a cloud or local copy. clearAll and loadMomentById do their repository work on
 * the shared executor.
 */
package app.moment.factory;

import cn.lorriren.domain.core.entity.AssetEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util3.Logger2;
import app.asset.entry.AssetEntryManager;
import app.asset.entry.AssetQueryManager;
import app.domain.usecase.AssetEntryUseCase;
import app.moment.importer.Moment;
import app.moment.importer.MomentEntry;

import app.space.SpaceContext;
import app.util.executor.ExecutorHolder;

import app.util2.z_2;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class MomentManager {

    private static final String TAG = "MomentMgr";

    public ConfigHolder configHolder;

    public AssetHolder assetHolder;

    public MomentRecommender repository;

    public AssetEntryManager dao;

    public AssetEntryUseCase assetEntryUseCase;

    /**
     * Only five of the eight arguments are stored; context, prefs and settingsHolder are accepted
     * but not kept.
     */
    public MomentManager(SpaceContext context,
                         MomentRecommender momentRecommender,
                         AssetEntryManager assetEntryManager,
                         AssetHolder assetHolder,
                         AssetQueryManager prefs,
                         SettingsHolder settingsHolder,
                         ConfigHolder configHolder,
                         AssetEntryUseCase assetEntryUseCase) {
        this.dao = assetEntryManager;
        this.assetHolder = assetHolder;
        this.repository = momentRecommender;
        this.configHolder = configHolder;
        this.assetEntryUseCase = assetEntryUseCase;
    }

    public Observable<List<MomentEntry>> loadMoments() {
        // throttleLast emits only the newest wrapped list in each one-second window, timed on the
        // ExecutorHolder scheduler, so a burst of entry-count changes yields one list.
        return loadMomentList().map(this::wrapMoments).throttleLast(1L, TimeUnit.SECONDS, ExecutorHolder.getExecutor());
    }

    public Observable<List<Moment>> loadMomentList() {
        MomentRecommender recommender = this.repository;
        Observable momentList = recommender.getMomentRepository().getAllOrderByPriority()
                .doOnNext((Consumer<List<Moment>>) recommender::logQueryMoment)
                .concatMap(list -> {
                    return recommender.queryMoments(list);
                })
                .doOnError((Consumer<Throwable>) recommender::onQueryMomentsError)
                .doOnNext((Consumer<List>) recommender::logQueryMoments);
        // re-emit the moment list whenever the asset entries change
        return Observable.combineLatest(momentList, dao.observeEntryCount().toObservable(), ListCombiner.INSTANCE);
    }

    public void clearAll() {
        // deleteAll runs on the executor thread, and this method returns before the deletion
        // finishes.
        Observable.just(0).doOnNext(ignored -> {
            configHolder.config.deleteAll();
        }).subscribeOn(ExecutorHolder.getExecutor()).subscribe();
    }

    public AssetEntry getCoverEntry(MomentEntry entry) {
        return findCoverEntry(entry, true);
    }

    public AssetEntry findCoverEntry(MomentEntry entry, Boolean filterOther) {
        AssetEntry cover;

        // First try: the moment's id, passed through z_2.a as a one-element array, is looked up as
        // an asset id, and the first surviving entry becomes the cover.
        List<AssetEntry> coverAssets = getAssetsExcludeDeletedOrPrivacy(z_2.a(new String[]{entry.moment.getId()}), filterOther);
        if (coverAssets.isEmpty()) {
            Logger2.debug(TAG, "getAssetsExcludeDeletedOrPrivacy assetEntries is empty!");
            cover = null;
        } else {
            cover = coverAssets.get(0);
        }

        // Example: if nothing matches the id, moment.assets is [a1, a2] and only a2 has a cloud or
        // local copy, the cover is a2's entry. If neither survives, null is returned.
        if (cover == null) {
            // fall back to the moment's assets
            List<AssetEntry> list = getAssetsExcludeDeletedOrPrivacy(entry.moment.assets, filterOther);
            if (!list.isEmpty()) {
                cover = list.get(0);
            }
            Logger2.debug(TAG, "getCoverEntry assetEntries is empty!");
        }
        return cover;
    }

    public final List<AssetEntry> getAssetsExcludeDeletedOrPrivacy(List<String> list, Boolean excludeNonLocal) {
        // excludeNonLocal is unboxed here, so a null Boolean throws NullPointerException.
        List<AssetEntry> assetEntries = assetEntryUseCase.localRepo.getEntriesByAssetIds(list, excludeNonLocal.booleanValue());

        final List<AssetEntry> assetEntryList = new ArrayList<AssetEntry>(assetEntries.size());
        // Drops null results and entries with neither a cloud nor a local copy, keeping input
        // order; for example, [A(cloud), null, B(neither), C(local)] yields [A, C].
        for (AssetEntry assetDbManager : assetEntries) {
            if (assetDbManager != null){
                if (assetDbManager.hasCloud() || assetDbManager.hasLocal()) {
                    assetEntryList.add(assetDbManager);
                }
            }
        }

        return assetEntryList;
    }

    public Observable<MomentEntry> loadMomentById(String id) {
        // The repository work is subscribed on the executor, and each emitted Moment is wrapped by
        // wrapMoment.
        return assetHolder.config.getOb(id)
                .subscribeOn(ExecutorHolder.getExecutor())
                .map(this::wrapMoment);
    }


    public final MomentEntry wrapMoment(Moment moment) {
        if (moment == null) {
            return null;
        } else {
            return new MomentEntry(moment);
        }
    }

    public final List<MomentEntry> wrapMoments(List<Moment> momentList) {
        List<MomentEntry> entryList = new ArrayList<>();
        // Skips null moments, moments whose MomentEntry constructor throws (the stack trace is
        // printed and the loop goes on) and entries with an empty asset list. For example, [m1,
        // null, m2 with no assets] gives a one-element list holding m1's entry.
        for (Moment moment : momentList) {
            MomentEntry entry = null;
            try {
                entry = (moment == null) ? null : new MomentEntry(moment);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                continue;
            }
            if (entry == null) continue;
            if (entry.moment.assets.isEmpty()) continue;
            entryList.add(entry);
        }
        return entryList;
    }

}
