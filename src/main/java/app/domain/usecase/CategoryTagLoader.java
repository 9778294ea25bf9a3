/*
 * Runs one-time background setup for each instance: it registers a listener with the monitor,
 * subscribes to the entry-count stream, starts the location updater, and watches the tag-to-asset
 * map. Once that map has been quiet for sixty seconds, it counts the assets under a fixed list of
 * tag ids and reports the counts as one metric.
 */
package app.domain.usecase;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import app.asset.entry.AssetEntryManager;
import app.asset.entry.TagStore;
import app.events.EventListener;
import app.events.EventListeners;
import app.events.Monitor;
import app.events.TraceType;
import app.location.LocationUpdater;

import io.reactivex.disposables.Disposable;

public class CategoryTagLoader {
    public LocationUpdater categoryCache;
    public final AssetEntryManager localRepo;
    public TagStore tagRepo;
    /**
     * Together with the synchronized load, this makes repeat calls return early; load itself never
     * clears it.
     */
    public volatile boolean started = false;
    /**
     * Holds the tag-map subscription so the callback can dispose it after reporting.
     */
    public Disposable disposable;

    public CategoryTagLoader(LocationUpdater cache,AssetEntryManager localRepo, TagStore tagRepo) {
        this.categoryCache = cache;
        this.localRepo = localRepo;
        this.tagRepo = tagRepo;
    }

    public synchronized void load() {
        if(started) {
            return;
        }
        started = true;
        EventListener deadLockDetect = EventListeners.create();
        Monitor.impl.register(deadLockDetect);
        localRepo.observeEntryCount().subscribe();
        categoryCache.startUpdate();
        // Reports the asset count of each category tag, then stops listening
        disposable = tagRepo.observeTagAssetMap().debounce(60L, TimeUnit.SECONDS).take(2L).subscribe((Object obj) -> {
            // params[i] holds the count for tags[i], so this order fixes the order of values in
            // the metric.
            long[] tags = new long[] {6,25,7,31,19,12,13,28,5,9,24,27,22,20,71,21,30,26,23,11,29,33};
            Object params[] = new Object[tags.length];
            for(int i = 0; i < tags.length; i++) {
                // Boxes to Long for getAssetIdsWithTag; the result is cast to HashSet, so a
                // different Set type would throw ClassCastException.
                Long tag = tags[i];
                HashSet<String> tagSet = (HashSet<String>) tagRepo.getAssetIdsWithTag(tag);
                params[i] = tagSet.size();
            }
            Monitor.impl.reportMetric(TraceType.CATEGORY, "categoryTags",params);
            // When the field is set, disposing here ends the stream after the first report, before
            // take(2) passes a second one; if the callback runs before subscribe has returned, the
            // field is still null and disposal is skipped.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
                disposable = null;
            }
        },ErrorIgnorer.INSTANCE);
    }

}
