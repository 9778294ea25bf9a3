/*
 * Turns each query pushed on mosaicSubject into the item list of a RecyclerView grid of sections
 * and assets, and keeps the selection that edit mode uses. Each query first clears the selection
 * on the main thread. It is then applied either by a full refresh or by a background DiffUtil pass
 * that has a time limit, and the resulting data is published through dataSubject and
 * itemCountSubject. Selection state lives in ItemStore, keyed by adapter position. Most selection
 * calls end in updateRangeSelection, which also recomputes whether each affected section counts as
 * fully selected. The delegate creates and binds every view holder, and getBounds reports where an
 * asset's view sits on screen.
 */
package app.asset.query;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.Detachable;
import app.ui.section.BaseSectionHeader;
import app.ui.section.SectionHeader;
import app.preview.detail.BoundsProvider;
import app.util2.CommonUtils;
import app.util3.Logger2;
import app.monitor2.DebugLogger;
import app.error.DebugException;
import app.events.Monitor;
import app.util.executor.ExecutorHolder;
import app.intercept.InterceptEventBus;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.standard.ui.widget.FastScrollable;
import cn.lorriren.standard.ui.widget.IDateBubble;

import com.bumptech.glide.util.ViewPreloadSizeProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.internal.operators.flowable.FlowableOnErrorNext;
import io.reactivex.internal.operators.flowable.FlowableTimeoutTimed;

public class MosaicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FastScrollable, BoundsProvider<AssetEntry> {
    /**
     * Read from the main thread and, through the binding code, from other paths, so it is
     * volatile. Selection calls do nothing while it is false.
     */
    public volatile boolean editing;
    public Activity activity;
    public Handler handler;
    /**
     * Creates and binds every holder. onFastScrollStateChange also casts it to SectionAdapter, so
     * it must be one.
     */
    public BaseMediaAdapter delegate;
    public AttachListener attachListener;
    /**
     * Called after each header (type 3) is bound, if set.
     */
    public kotlin.jvm.functions.Function1<RecyclerView.ViewHolder, kotlin.Unit> onHeaderBound;
    /**
     * Current list, replaced only on the main thread by applyData or by the diff path. A null
     * value makes the getters return empty collections.
     */
    public AssetQuery2 data;
    public ItemClickListener selectionListener;
    public ItemLongClickListener longClickListener;
    /**
     * Mirrors data. It is set on the main thread through setValue, as LiveData requires.
     */
    public MutableLiveData<AssetQuery2> dataSubject = new MutableLiveData<>();
    /**
     * Emits the number of selected assets after each range update, and 0 when a new query arrives.
     */
    public io.reactivex.subjects.PublishSubject<Integer> selectedCountSubject = io.reactivex.subjects.PublishSubject.create();
    public io.reactivex.subjects.PublishSubject<Boolean> editingSubject = io.reactivex.subjects.PublishSubject.create();
    /**
     * Input of the pipeline built in the constructor. Every query pushed here is processed in
     * turn.
     */
    public io.reactivex.subjects.PublishSubject<AssetQuery2> mosaicSubject = io.reactivex.subjects.PublishSubject.create();
    /**
     * Emits the asset count after each query has been applied.
     */
    public io.reactivex.subjects.PublishSubject<Integer> itemCountSubject = io.reactivex.subjects.PublishSubject.create();
    /**
     * Selected positions. They are cleared whenever a new query arrives or edit mode stops,
     * because positions from the old list would be meaningless.
     */
    public final ItemStore selection = new ItemStore();
    /**
     * Passed to the delegate when media holders are created.
     */
    public ViewPreloadSizeProvider layoutConfig = new ViewPreloadSizeProvider();
    /**
     * Set in onAttachedToRecyclerView. getBounds needs it for any non-null entry.
     */
    public RecyclerView recyclerView;
    /**
     * True only while the fast-scroll state is 1. It is handed to the delegate when views detach.
     */
    public boolean scrolling = false;
    /**
     * Holds the query pipeline subscription. Disposing it stops any further processing of
     * mosaicSubject.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private RecyclerView.OnItemTouchListener touchListener;

    /**
     * Builds the query pipeline and subscribes to it at once, so the adapter reacts to
     * mosaicSubject from construction on. A null delegate throws before any subscription is made.
     */
    public MosaicAdapter(Activity activity, BaseMediaAdapter mediaAdapter) {
        this.activity = activity;
        this.delegate = mediaAdapter;
        if (mediaAdapter == null) {
            throw new NullPointerException("delegate cannot be null!");
        } else {
            // Clears the selection on the main thread before the new query is handled. The LATEST
            // strategy keeps only the newest pending query when downstream is still busy, and the
            // work then moves to the executor.
            io.reactivex.Flowable<AssetQuery2> querySource = this.mosaicSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnNext(newQuery -> {
                        DebugLogger.log("buildMosaicDataEvent.doOnNext");
                        this.selection.assetItems.clear();
                        this.selection.sectionItems.clear();
                        this.selectedCountSubject.onNext(0);
                        this.scheduleNotify();
                    })
                    .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                    .observeOn(ExecutorHolder.getExecutor());
            // Queries not marked deleted get a full refresh. Deleted ones get a diff against the
            // current data so that removals can animate.
            io.reactivex.functions.Function mapper = (io.reactivex.functions.Function<AssetQuery2, org.reactivestreams.Publisher<AssetQuery2>>) entry -> {
                if (!entry.deleted) {
                    return this.dispatchData(entry);
                } else {
                    // Diff against the current data; fall back to a full refresh on timeout or error.
                    io.reactivex.Flowable<Pair<androidx.recyclerview.widget.DiffUtil.DiffResult, AssetQuery2>> diffSource = io.reactivex.Flowable
                            .just(entry)
                            .map((io.reactivex.functions.Function<AssetQuery2, Pair<androidx.recyclerview.widget.DiffUtil.DiffResult, AssetQuery2>>) query -> {
                                // calculateDiff runs on the executor thread with move detection
                                // off, comparing this.data to the incoming query.
                                long diffStart = System.currentTimeMillis();
                                androidx.recyclerview.widget.DiffUtil.DiffResult diffResult = androidx.recyclerview.widget.DiffUtil
                                        .calculateDiff(new SectionDiffCallback(this.data, query), false);
                                Logger2.verbose(
                                        "MosaicAdapter",
                                        "calc diff cost :" + (System.currentTimeMillis() - diffStart)
                                );
                                return Pair.create(diffResult, query);
                            });
                    // The 500 ms timeout applies to the diff stage. If no result arrives in time,
                    // the stream errors and the fallback below takes over.
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    io.reactivex.Scheduler scheduler = ExecutorHolder.getExecutor();
                    io.reactivex.internal.functions.ObjectHelper.requireNonNull(unit, "timeUnit is null");
                    io.reactivex.internal.functions.ObjectHelper.requireNonNull(scheduler, "scheduler is null");
                    // On the main thread the new data is stored before the diff is dispatched.
                    // That way the adapter's count and items already match the new list when
                    // RecyclerView handles the change notifications.
                    io.reactivex.Flowable<AssetQuery2> timedSource = new FlowableTimeoutTimed<>(diffSource, 500L, unit, scheduler, null)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .doOnNext(pair -> {
                                AssetQuery2 obj = pair.second;
                                CommonUtils.assertMainThread();
                                this.data = obj;
                                this.dataSubject.setValue(obj);
                            })
                            .doOnNext(pair -> {
                                // dispatchUpdatesTo turns the diff into fine-grained notify calls
                                // on this adapter instead of a full rebind.
                                long dispatchStart = System.currentTimeMillis();
                                pair.first.dispatchUpdatesTo(this);
                                Logger2.verbose("MosaicAdapter", "dispatch diff cost :" + (System.currentTimeMillis() - dispatchStart));
                            })
                            .map(SecondOfPairFunction.instance);
                    // Full-refresh source used when the diff times out or fails. It is built
                    // eagerly but only runs if subscribed.
                    io.reactivex.Flowable<AssetQuery2> fallback = this.dispatchData(entry);
                    io.reactivex.internal.functions.ObjectHelper.requireNonNull(fallback, "next is null");
                    io.reactivex.functions.Function resumeFunction = io.reactivex.internal.functions.Functions.justFunction(fallback);
                    io.reactivex.internal.functions.ObjectHelper.requireNonNull(resumeFunction, "resumeFunction is null");
                    // Error handling only (the false flag), so a timeout or diff exception resumes
                    // with the full refresh.
                    return new FlowableOnErrorNext<>(timedSource, resumeFunction, false);
                }
            };
            // Maps each query; a scalar source is mapped directly.
            int bufferSize = io.reactivex.Flowable.bufferSize();
            // Same argument checks that flatMap performs.
            io.reactivex.internal.functions.ObjectHelper.requireNonNull(mapper, "mapper is null");
            io.reactivex.internal.functions.ObjectHelper.verifyPositive(bufferSize, "maxConcurrency");
            io.reactivex.internal.functions.ObjectHelper.verifyPositive(bufferSize, "bufferSize");
            io.reactivex.Flowable flattened;
            // Otherwise flatMap runs with maxConcurrency 1, so each query's inner source completes
            // before the next query is mapped. Together with LATEST, intermediate queries may be
            // skipped.
            if (querySource instanceof io.reactivex.internal.fuseable.ScalarCallable) {
                Object value = ((io.reactivex.internal.fuseable.ScalarCallable) querySource).call();
                flattened = value == null ? io.reactivex.internal.operators.flowable.FlowableEmpty.INSTANCE : io.reactivex.internal.operators.flowable.FlowableScalarXMap.scalarXMap(value, mapper);
            } else {
                flattened = new io.reactivex.internal.operators.flowable.FlowableFlatMap<>(querySource, mapper, false, 1, bufferSize);
            }
            // After each applied query, the asset count is emitted. The request is unbounded, so
            // backpressure is governed by the LATEST buffer upstream.
            io.reactivex.disposables.Disposable subscription = flattened
                    .doOnNext((io.reactivex.functions.Consumer<AssetQuery2>) query -> this.itemCountSubject.onNext(this.getData().size()))
                    .doOnError(throwable -> {
                        Logger2.errorMsg("MosaicAdapter", "onErr:" + throwable);
                    })
                    .subscribe(IgnoreConsumer.instance, (io.reactivex.functions.Consumer<Throwable>) throwable -> {
                        // An error reaching this point ends the subscription, so later queries on
                        // mosaicSubject are no longer processed. The cause is logged, sent to
                        // Monitor and posted to InterceptEventBus.
                        throwable.printStackTrace();
                        Monitor.logMonitor("MosaicAdapter", throwable.getMessage());

                        InterceptEventBus.INSTANCE.post(
                                "photo",
                                "MosaicAdapter",
                                "buildDataEventAction: " + InterceptEventBus.INSTANCE.causeDescription(throwable, 30, false)
                        );
                    }, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.operators.flowable.FlowableInternalHelper.RequestMax.INSTANCE);
            this.disposables.add(subscription);

            // Ids come from Item.getId, so asset ids follow the asset id string and section ids
            // follow the section's name and detail text.
            this.setHasStableIds(true);
            // Either branch yields a handler bound to the main looper, so scheduleNotify always
            // runs on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                handler = new Handler();
            } else {
                handler = new Handler(Looper.getMainLooper());
            }
        }
    }

    /**
     * Returns the asset's on-screen rectangle, or a 1×1 rectangle at screen centre when the entry
     * is null, unknown, or not currently laid out.
     */
    @Override
    public Rect getBounds(AssetEntry entry) {
        if (entry == null) {
            return getDefaultRect();
        } else {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Position comes from the id-to-position map of the current data. findViewByPosition
            // returns null for positions that are off screen.
            int pos = indexOfAsset(entry.getId());
            if (pos < 0) {
                return getDefaultRect();
            } else {
                View view = layoutManager.findViewByPosition(pos);
                if (view == null) {
                    return getDefaultRect();
                } else {
                    // getLocationOnScreen fills x and y. Width and height are added to get the
                    // right and bottom edges.
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int startX = location[0];
                    int startY = location[1];
                    return new Rect(startX, startY, startX + view.getWidth(), startY + view.getHeight());
                }
            }
        }
    }

    /**
     * Iteration order follows the ConcurrentHashMap, not adapter position.
     */
    public List<AssetEntry> getCheckedAssetItems() {
        ArrayList<AssetEntry> entries = new ArrayList<>();
        for (Item value : this.selection.assetItems.values()) {
            entries.add(value.getValue());
        }
        return entries;
    }

    /**
     * Returns -1 when nothing is selected. For example, selected keys {7, 3, 12} give 3. Section
     * positions are ignored.
     */
    public int getMinSelectedPosition() {
        int minPos = -1;
        for (Integer pos : this.selection.assetItems.keySet()) {
            if (minPos < 0 || pos < minPos) {
                minPos = pos;
            }
        }

        return minPos;
    }

    public List<Item> getItems() {
        return this.data != null ? this.data.getSections() : new ArrayList<>();
    }

    /**
     * Maps each section to its assets. It is the lookup updateRangeSelection uses to decide
     * whether a section is fully selected.
     */
    public Map<SectionItem, List<AssetItem>> getSectionAssets() {
        Map<SectionItem, List<AssetItem>> map = this.data != null ? this.data.groupedAssets : null;
        return map != null ? map : new HashMap<>();
    }

    /**
     * Walks back from pos to the nearest section item (type 2) and builds the bubble from that
     * section's timestamp. For example, pos 5 with a section at 2 checks 5, 4 and 3, then stops at
     * 2.
     */
    @Override
    public IDateBubble getBubbleFromSection(int pos) {
        int lookBackIdx = pos;

        // Out-of-range positions come back as NullItem (type 0), so the walk continues until it
        // finds a section or passes index 0.
        while (lookBackIdx >= 0 && this.getItem(lookBackIdx).getType() != 2) {
            --lookBackIdx;
        }

        if (lookBackIdx < 0) {
            lookBackIdx = -1;
        }

        DateBubble dateBubble = null;

        if (lookBackIdx >= 0) {
            Item sectionItem = this.getItem(lookBackIdx);
            if (sectionItem instanceof SectionItem) {
                SectionHeader sectionHeader = ((SectionItem) sectionItem).section;
                dateBubble = sectionHeader instanceof BaseSectionHeader
                        ? DateBubble.ofTimestamp(((BaseSectionHeader) sectionHeader).timeMillis)
                        : null;
            }
        }

        // With no section found, or a header that is not a BaseSectionHeader, an empty bubble is
        // returned instead of null.
        return dateBubble != null ? dateBubble : new DateBubble("", "", "");
    }

    /**
     * Does nothing outside edit mode. Otherwise it drops every selection and schedules one full
     * rebind so the check marks disappear.
     */
    public void stopEdit() {
        if (this.editing) {
            Logger2.verbose("MosaicAdapter", "stopEdit");
            this.editing = false;
            this.editingSubject.onNext(this.editing);
            this.selection.assetItems.clear();
            this.selection.sectionItems.clear();
            this.scheduleNotify();
        }
    }

    /**
     * Same range as selectAll with selected set to false. It starts at position 1 when the data is
     * ascending, else 0, and covers up to the item count.
     */
    public void deselectAll() {
        boolean ascending = this.data != null && this.data.ascending;
        this.updateRangeSelection(ascending ? 1 : 0, this.getItemCount(), false, true);
    }

    /**
     * Full refresh on the main thread: store the data, then call notifyDataSetChanged, in that
     * order, so the rebind reads the new list.
     */
    public final io.reactivex.Flowable<AssetQuery2> dispatchData(AssetQuery2 entry) {
        return io.reactivex.Flowable
                .just(entry)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(this::applyData)
                .doOnNext(assets -> {
                    DebugLogger.log("notifyAll.notifyDataSetChanged");
                    this.notifyDataSetChanged();
                })
                .map(AssetQueryMapper.INSTANCE);
    }

    public final void applyData(AssetQuery2 list) {
        // Must run on the main thread because it swaps the list the adapter reads and calls
        // LiveData.setValue.
        CommonUtils.assertMainThread();
        this.data = list;
        this.dataSubject.setValue(list);
    }

    public List<AssetEntry> getData() {
        return this.data != null ? this.data.getAssets() : new ArrayList<>();
    }

    /**
     * Catches exceptions from notifyDataSetChanged, such as RecyclerView refusing it while
     * computing a layout, so that a posted refresh cannot crash the main loop.
     */
    public Runnable notifyRunnable = () -> {
        try {
            this.notifyDataSetChanged();
        } catch (Exception e) {
            Logger2.errorMsg("MosaicAdapter", e.getMessage());
            e.printStackTrace();
        }
    };

    /**
     * Removing before posting collapses several calls made in the same main-loop turn into a
     * single notifyDataSetChanged.
     */
    public void scheduleNotify() {
        this.handler.removeCallbacks(this.notifyRunnable);
        this.handler.post(this.notifyRunnable);
    }

    /**
     * Emits only after 250 ms without a new count, so a burst of selection changes yields just the
     * last value. Values arrive on the executor thread.
     */
    public io.reactivex.Observable<Integer> observeSelectedCount() {
        return this.selectedCountSubject.debounce(250L, TimeUnit.MILLISECONDS, ExecutorHolder.getExecutor());
    }

    /**
     * Enters edit mode unless it is already active or there are no assets. A negative pos starts
     * edit mode with nothing selected.
     */
    public void startEdit(int pos) {
        if (this.editing) {
            Logger2.verbose("MosaicAdapter", "skip startEdit");
        } else if (this.getData().isEmpty()) {
            Logger2.verbose("MosaicAdapter", "no data, skip edit");
        } else {
            Logger2.verbose("MosaicAdapter", "startEdit");
            this.editing = true;
            this.editingSubject.onNext(this.editing);
            // notify is false here because scheduleNotify below rebinds everything anyway.
            if (pos >= 0) {
                this.selectAt(pos, true, false);
            }

            this.scheduleNotify();
        }
    }

    /**
     * Uses the data's id-to-position map. Returns -1 when there is no data or the id is absent.
     */
    public int indexOfAsset(String id) {
        Map<String, Integer> counts = this.data != null ? this.data.counts : null;
        if (counts == null) {
            counts = new HashMap<>();
        }
        Integer index = counts.get(id);
        return index != null ? index : -1;
    }

    /**
     * Starts at 1 when the data is ascending, else 0. For example, ascending data with 10 items
     * selects the range [1, 10).
     */
    public void selectAll() {
        boolean ascending = this.data != null && this.data.ascending;
        this.updateRangeSelection(ascending ? 1 : 0, this.getItemCount(), true, true);
    }

    /**
     * Core of selection. It updates the assets in [start, end), then re-evaluates every section
     * that was touched, plus the section that owns start, and finally reports the new
     * selected-asset count.
     */
    public void updateRangeSelection(int start, int end, boolean selected, boolean notify) {
        // No-op outside edit mode, for a negative or inverted range, or when there are no items.
        if (!this.editing || start < 0 || start > end || this.getItems() == null || this.getItems().isEmpty()) {
            return;
        }

        // An empty range becomes one item, so (4, 4) acts on position 4. The end is then clamped
        // to the item count.
        end = start == end ? start + 1 : end;
        end = Math.min(end, this.getItemCount());
        ArrayList<Integer> sectionIndices = new ArrayList<>();
        boolean rangeUpdated = false;

        for (int i = start; i < end; ++i) {
            Item item = this.getItem(i);
            switch (item.getType()) {
                case 2:
                    sectionIndices.add(i);
                    break;
                case 1:
                    // Sections found inside the range are only collected here. Their own state is
                    // derived from their assets afterwards.
                    rangeUpdated |= this.updateItemSelection(i, item, selected);
                    break;
                default:
                    Monitor.logMonitor("MosaicAdapter", "unknown type" + item.getType());
            }
        }

        // When no asset actually changed, nothing is notified and no count is emitted.
        if (rangeUpdated) {
            int sectionIndex;
            // Finds the section at or before start. Assets at the start of the range may belong to
            // a section that lies outside it.
            for (sectionIndex = start; sectionIndex >= 0 && this.getItem(sectionIndex).getType() != 2; --sectionIndex) {
            }

            if (sectionIndex < 0) {
                DebugException.fail("cannot find item section, postion " + start);
            }

            // The owning section may already be in the list if start is itself a section.
            // Processing it twice gives the same result.
            sectionIndices.add(sectionIndex);
            Iterator<Integer> sectionItr = sectionIndices.iterator();

            // A section counts as selected only when all of its assets are.
            while (true) {
                while (true) {
                    Item sectionItem;
                    do {
                        // The loops only exit through this return, once every collected section
                        // index has been handled.
                        if (!sectionItr.hasNext()) {
                            if (notify) {
                                this.notifyItemRangeChanged(start, end - start);
                            }

                            // Only asset selections are counted, not sections.
                            int size = this.selection.assetItems.values().size();
                            this.selectedCountSubject.onNext(size);
                            return;
                        }

                        sectionIndex = sectionItr.next();
                        sectionItem = this.getItem(sectionIndex);
                    } while (sectionItem.getType() != 2);
                    // Looked up by SectionItem equality, which compares name and detail text. A
                    // section with no entry is skipped and is not notified.
                    List<AssetItem> items = this.getSectionAssets().get(sectionItem);
                    if (items != null) {
                        boolean allSelected = true;
                        Iterator<AssetItem> itemItr = items.iterator();
                        while (itemItr.hasNext()) {
                            AssetItem assetItem = itemItr.next();
                            // A section counts as selected only if each of its assets whose
                            // position is above 0 is selected. An empty asset list leaves the
                            // section unselected.
                            int pos = this.indexOfAsset(assetItem.asset.getId());
                            if (pos > 0 && !this.isStillSelected(pos, assetItem)) {
                                this.selection.removeSelected(sectionIndex);
                                allSelected = false;
                                break;
                            }
                        }

                        // For example, a section at 0 with assets at 1–3: selecting only 2 and 3
                        // leaves the section unselected, while selecting 1–3 marks it selected.
                        if (allSelected && !items.isEmpty()) {
                            this.selection.putSelected(sectionIndex, sectionItem);
                        } else {
                            this.selection.removeSelected(sectionIndex);
                        }

                        if (notify) {
                            this.notifyItemChanged(sectionIndex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Entries whose id is not in the current data are dropped silently before the positions are
     * grouped into ranges.
     */
    public void selectAssets(List<AssetEntry> entries, boolean selected, boolean notify) {
        List<Integer> selectedPositions = new ArrayList<>(entries.size());

        for (AssetEntry entry : entries) {
            int index = this.indexOfAsset(entry.getId());
            if (index >= 0) {
                selectedPositions.add(index);
            }
        }

        this.updateSelectedPositions(selectedPositions, selected, notify);
    }

    /**
     * False when the id is unknown. Otherwise it checks the position in either selection map.
     */
    public boolean isAssetSelected(String id) {
        int index = this.indexOfAsset(id);
        return index >= 0 && this.isSelected(index);
    }

    public boolean isSelected(int pos) {
        return this.selection.containsSelected(pos);
    }

    /**
     * Positions at or past the item count are ignored. A section delegates to selectSection, which
     * always notifies. An asset updates just its own position.
     */
    public final void selectAt(int pos, boolean selected, boolean notify) {
        if (pos < this.getItemCount()) {
            Item item = this.getItem(pos);
            if (item.getType() == 2) {
                this.selectSection(selected, pos);
            } else if (item.getType() == 1) {
                this.updateRangeSelection(pos, pos + 1, selected, notify);
            }
        }
    }

    /**
     * Logs and does nothing when the id is not in the current data.
     */
    public void selectAsset(String id, boolean selected, boolean notify) {
        int index = this.indexOfAsset(id);
        if (index >= 0) {
            this.updateRangeSelection(index, index + 1, selected, notify);
        } else {
            Logger2.errorMsg("MosaicAdapter", "cannont find assetEntry: " + id);
        }
    }

    // Groups the sorted positions into runs of consecutive positions and updates each run.
    public final void updateSelectedPositions(List<Integer> dataPositions, boolean selected, boolean notify) {
        // Sorts the caller's list in place. For example, [9, 3, 5, 4, 10] becomes runs [3, 6) and
        // [9, 11), which means two updateRangeSelection calls.
        if (!dataPositions.isEmpty()) {
            Collections.sort(dataPositions);
            int startIndex = -1;
            int endIndex = -1;
            int startOffset = -1;

            for (int idx = 0; idx < dataPositions.size(); ++idx) {
                int itemPos = dataPositions.get(idx);
                if (startIndex < 0) {
                    startIndex = itemPos;
                    startOffset = startIndex;
                    endIndex = startIndex;
                }

                // startOffset is the previous position. A repeat of the same value falls through
                // both branches, so duplicates are merged into the current run.
                if (startOffset + 1 == itemPos) {
                    endIndex = itemPos;
                } else if (startOffset != itemPos) {
                    // A gap closes the current run, and a new run starts at this position.
                    this.updateRangeSelection(startIndex, endIndex + 1, selected, notify);
                    startIndex = itemPos;
                    endIndex = itemPos;
                }

                // The last element always flushes the open run, which also covers a list of a
                // single position.
                if (idx >= dataPositions.size() - 1) {
                    this.updateRangeSelection(startIndex, endIndex + 1, selected, notify);
                    break;
                }

                startOffset = itemPos;
            }
        }

    }

    /**
     * Answers from the position alone. The item argument is not consulted.
     */
    public boolean isStillSelected(int pos, AssetItem item) {
        return this.selection.containsSelected(pos);
    }

    /**
     * Returns true only on a real change. put reports a change when the previous value is not this
     * same instance, and remove reports one when something was stored there.
     */
    public boolean updateItemSelection(int pos, Item item, boolean selected) {
        return selected && this.selection.putSelected(pos, item) != item || !selected && this.selection.removeSelected(pos) != null;
    }

    /**
     * Fallback bounds: a 1×1 rectangle at screen centre. For example, a 1080×2340 screen gives
     * (540, 1170, 541, 1171).
     */
    public final Rect getDefaultRect() {
        int screenWidth = CommonUtils.getScreenWidth();
        int screenHeight = CommonUtils.getScreenHeight();
        int startX = screenWidth / 2;
        int startY = screenHeight / 2;
        return new Rect(startX, startY, startX + 1, startY + 1);
    }

    /**
     * Never throws for a bad index. It logs and returns a NullItem of type 0, which every type
     * switch treats as unknown.
     */
    public Item getItem(int index) {
        int count = this.getItemCount();
        if (index >= 0 && index < count) {
            // Guards the case where the list turns out shorter than the count just read.
            try {
                return this.getItems().get(index);
            } catch (IndexOutOfBoundsException e) {
                Monitor.logMonitor("MosaicAdapter", e.getMessage());
                return new NullItem();
            }
        } else {
            Monitor.logMonitor("MosaicAdapter", "pos " + index + " is out of bounds " + count);
            return new NullItem();
        }
    }

    /**
     * Expands a section to the run of asset items that follows it. For example, a section at 4,
     * assets at 5 and 6, and the next section at 7 give the range [4, 7). Returns whether the
     * section had any asset.
     */
    public boolean selectSection(boolean selected, int pos) {
        if (pos >= this.getItems().size()) {
            return false;
        }

        Item sectionItem = this.getItem(pos);
        if (sectionItem.getType() != 2) {
            return false;
        }

        boolean hasAsset = false;
        int endPos = pos + 1;

        while (endPos < this.getItems().size() && this.getItem(endPos).getType() == 1) {
            hasAsset = true;
            ++endPos;
        }

        // Always notifies, whatever the caller passes elsewhere.
        this.updateRangeSelection(pos, endPos, selected, true);
        return hasAsset;
    }

    @Override
    public long getItemId(int position) {
        return this.getItem(position).getId();
    }

    @Override
    public int getItemCount() {
        return this.getItems() == null ? 0 : this.getItems().size();
    }

    /**
     * Types in use: 1 asset, 2 section, 3 spacer or header, 4 footer, and 0 for a NullItem.
     */
    @Override
    public int getItemViewType(int position) {
        return this.getItems() == null ? 0 : this.getItem(position).getType();
    }

    /**
     * The holder is stored as its view's tag. Binding is routed by item type, and a holder whose
     * class does not match the item type is logged instead of bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int postion) {
        holder.itemView.setTag(holder);
        Item item = this.getItem(postion);
        switch (item.getType()) {
            case 3:
                delegate.bindHeader(this, item, holder, postion);
                if (onHeaderBound != null) onHeaderBound.invoke(holder);
                break;
            case 4:
                delegate.bindFooter(this, item, holder, postion);
                break;
            case 1:
                if (holder instanceof AssetViewHolder) {
                    // EditInfo carries the edit-mode flag and whether this position is selected,
                    // so the delegate can draw the check state.
                    delegate.bindMedia(this, new EditInfo(this.editing, this.selection.containsSelected(postion)), item, selectionListener, holder, postion);
                    // The long-click listener reports the position captured at bind time and
                    // always consumes the event.
                    holder.itemView.setOnLongClickListener(view -> {
                        ItemLongClickListener listener = longClickListener;
                        if (listener != null) {
                            listener.onLongClick(postion);
                        }
                        return true;
                    });
                } else {
                    Monitor.logMonitor("MosaicAdapter", "holder is not a AssetViewHolder " + item.toString() + ", " + holder.toString());
                }
                break;
            case 2:
                if (holder instanceof SectionViewHolder) {
                    delegate.bindSection(this, holder, item, postion);
                } else {
                    Monitor.logMonitor("MosaicAdapter", "holder is not a SectionViewHolder " + item.toString() + ", " + holder.toString());
                }
                break;
            default:
                DebugException.fail("unknown type" + item.getType());
        }

    }

    /**
     * Any type other than 1, 3 or 4, including 0, gets a section holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return delegate.createMedia(parent, layoutConfig);
            case 3:
                return delegate.createHeader(parent);
            case 4:
                return delegate.createFooter(parent);
            default:
                return delegate.createSection(parent);
        }
    }

    /**
     * Wraps the given listener. In edit mode a click toggles selection and is consumed. Outside
     * edit mode it is passed on with the original position.
     */
    public void setSelectionListener(ItemClickListener itemClickListener) {
        this.selectionListener = (item, postion) -> {
            int safePostion = postion;
            boolean consumed = false;
            if (editing) {
                // If the list changed since binding, the clicked item's current index is looked
                // up. An index of -1 reaches selectAt as a NullItem and does nothing.
                if (!getItem(postion).equals(item)) {
                    safePostion = getItems().indexOf(item);
                }

                // The current state decides the toggle: a selected position is deselected, and
                // otherwise it is selected.
                boolean fastSelect = selection.containsSelected(safePostion);
                consumed = true;
                selectAt(safePostion, !fastSelect, true);

            }

            if (!consumed && itemClickListener != null) {
                itemClickListener.onItemClick(item, postion);
            }

        };
    }

    /**
     * State 1 is treated as scrolling and 0 as idle. animateCheck is on only at 0, and other
     * states clear scrolling without touching image loading.
     */
    @Override
    public void onFastScrollStateChange(int state) {
        Logger2.verbose("MosaicAdapter", "onFastScrollStateChange: " + state);

        ((SectionAdapter) delegate).animateCheck = state == 0;
        if (state == 1) {
            scrolling = true;
        } else {
            scrolling = false;
        }

        // Pause image loading while fast scrolling.
        if (!activity.isDestroyed() && state == 1) {
            // Glide.with fails on a destroyed activity, so both calls are guarded by isDestroyed.
            com.bumptech.glide.Glide.with(activity).pauseRequests();
        } else if (!activity.isDestroyed() && state == 0) {
            com.bumptech.glide.Glide.with(activity).resumeRequests();
        }
    }

    /**
     * Keeps the RecyclerView for getBounds. Any earlier touch listener is removed first, so at
     * most one is registered.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            this.recyclerView = recyclerView;
            if (this.touchListener != null) {
                recyclerView.removeOnItemTouchListener(this.touchListener);
            }
            // Intercepts nothing and handles no events.
            this.touchListener = new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            };
            recyclerView.addOnItemTouchListener(this.touchListener);

        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Cleared so that the next attach registers a fresh listener.
        if (this.touchListener != null) {
            recyclerView.removeOnItemTouchListener(this.touchListener);
            this.touchListener = null;
        }
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Detachable holders are told first, then the optional attachListener.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof Detachable) {
            ((Detachable) holder).onAttach();
        }
        super.onViewAttachedToWindow(holder);
        AttachListener listener = attachListener;
        if (listener != null) {
            listener.onViewAttached(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Hands the holder and the current fast-scroll flag to the delegate.
        delegate.onViewAttached(holder, scrolling);
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Lets Detachable holders release their resources when RecyclerView reuses them.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof Detachable) {
            ((Detachable) holder).onRecycle();
        }
    }

    /**
     * Receives the clicked item and the position captured at bind time.
     */
    public interface ItemClickListener {
        void onItemClick(Item item, int position);
    }

    public interface ItemLongClickListener {
        void onLongClick(int position);
    }

    public interface AttachListener {
        void onViewAttached(RecyclerView.ViewHolder holder);
    }

    /**
     * Selection keyed by adapter position, with sections and assets kept apart. ConcurrentHashMap
     * rejects null keys and values, so a null item cannot be stored.
     */
    public static final class ItemStore {
        public final Map<Integer, Item> sectionItems = new ConcurrentHashMap<>();
        public final Map<Integer, Item> assetItems = new ConcurrentHashMap<>();

        /**
         * True if the position is selected as either an asset or a section.
         */
        public boolean containsSelected(int pos) {
            boolean contains = assetItems.containsKey(pos);
            if (!contains) {
                contains = sectionItems.containsKey(pos);
            }

            return contains;
        }

        /**
         * Tries the section map first, then the asset map. Returns the removed item, or null if
         * the position was not selected.
         */
        public Item removeSelected(int pos) {
            return sectionItems.containsKey(pos) ? sectionItems.remove(pos) : assetItems.remove(pos);
        }

        /**
         * The map is chosen by runtime type: AssetItem goes to assetItems, and everything else to
         * sectionItems. Returns the previous value at that position.
         */
        public Item putSelected(int pos, Item item) {
            return item instanceof AssetItem
                    ? assetItems.put(pos, item)
                    : sectionItems.put(pos, item);
        }
    }

    /**
     * One grid cell. getType drives view type and selection logic, and getSpan gives the cell's
     * column span.
     */
    public static abstract class Item {
        public abstract <T> T getValue();

        public abstract int getSpan();

        public abstract int getType();

        /**
         * Used as the stable RecyclerView id, so subclasses that override hashCode or getId
         * control id stability.
         */
        public long getId() {
            return hashCode();
        }

        /**
         * Defaults to equals. AssetItem adds a cloud-flag check.
         */
        public boolean isSameAs(Item item) {
            return equals(item);
        }
    }

    /**
     * Placeholder returned by getItem for bad positions: type 0, span 0, id -3.
     */
    public static class NullItem extends Item {
        @Override
        public <T> T getValue() {
            return null;
        }

        @Override
        public int getSpan() {
            return 0;
        }

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public int hashCode() {
            return -3;
        }
    }

    /**
     * Row of type 3 with the same span as sections and the fixed id -1.
     */
    public static class SpacerItem extends Item {
        @Override
        public <T> T getValue() {
            return null;
        }

        @Override
        public int getSpan() {
            return 105;
        }

        @Override
        public int getType() {
            return 3;
        }

        @Override
        public int hashCode() {
            return -1;
        }
    }

    /**
     * Equality, hash and id all come from getValue, the name text plus detail text. Two sections
     * with the same name and detail are equal and share one groupedAssets key.
     */
    public static class SectionItem extends Item {
        public final SectionHeader section;

        public SectionItem(SectionHeader section) {
            this.section = section;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof SectionItem
                    ? ((SectionItem) obj).getValue().equals(this.getValue())
                    : false;
        }

        @Override
        public int hashCode() {
            return this.getValue().hashCode();
        }

        /**
         * A null section yields "", and a null detail adds nothing.
         */
        @Override
        public String getValue() {
            return (this.section != null ? this.section.getName().toString() : "")
                    + (this.section != null && this.section.getDetail() != null
                    ? this.section.getDetail().toString()
                    : "");
        }

        @Override
        public int getSpan() {
            return 105;
        }

        @Override
        public int getType() {
            return 2;
        }
    }

    /**
     * One asset cell. Equality follows AssetEntry.equals, while the id is derived from the asset
     * id string.
     */
    public static class AssetItem extends Item {
        public final AssetEntry asset;
        /**
         * Stored as a byte, so spans above 127 wrap. For example, 200 becomes -56.
         */
        public final byte span;

        public AssetItem(AssetEntry entry, int span) {
            this.asset = entry;
            this.span = (byte) span;
        }

        /**
         * Also requires the same hasCloud flag. The cast is reached only after equals has
         * confirmed obj is an AssetItem.
         */
        @Override
        public boolean isSameAs(Item obj) {
            return this.equals(obj) && this.asset.hasCloud() == ((AssetEntry) obj.getValue()).hasCloud();
        }

        // Stable id computed as a 63-based hash of the asset id.
        @Override
        public long getId() {
            // Long arithmetic, so overflow wraps. For example, "ab" gives 97 × 63 + 98 = 6209, and
            // an empty id gives 0.
            String id = this.asset.getId();
            int length = id.length();
            long hash = 0L;
            if (length > 0) {
                int i = 0;

                do {
                    hash = 63L * hash + (long) id.charAt(i);
                    ++i;
                } while (i < length);
            }

            return hash;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof AssetItem
                    ? ((AssetItem) obj).asset.equals(this.asset)
                    : false;
        }

        @Override
        public String toString() {
            return "AssetItem{" + "asset=" + this.asset.getId() + '}';
        }

        @Override
        public AssetEntry getValue() {
            return this.asset;
        }

        /**
         * Returns the byte-stored span, widened back to int.
         */
        @Override
        public int getSpan() {
            return this.span;
        }

        @Override
        public int getType() {
            return 1;
        }
    }
}
