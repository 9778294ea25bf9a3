/*
 * Decides which local assets should be queued for automatic backup and keeps that queue in step
 * with the running backup task. When auto backup is switched on, it builds a combined trigger from
 * four sources: a long timer, entry-count changes, a path signal and the offline value. Each time
 * the trigger fires, it runs a query on a private single-thread scheduler, removes from the
 * running task any items that are no longer wanted, and hands the remaining candidates to the task
 * manager. Switching off disposes that trigger and removes the running task's assets. The
 * white-list and change callbacks only re-emit the path signal, so the trigger re-evaluates with
 * its latest inputs.
 */
package app.backup;

import app.asset.entry.AssetEntryManager;
import app.asset.entry.AssetQueryManager;
import app.asset.entry.ChangeRelay;
import app.asset.entry.ConfigStore;

import app.disk.OfflineSignal;

import app.intercept.InterceptEventBus;

import app.space.SpaceContext;

import app.util.executor.ExecutorHolder;

import app.util3.Logger2;
import app.util3.NamedThreadFactory;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetQuery;
import cn.lorriren.domain.core.entity.Change;

import shared.util.text.builder.StringBuilderHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;

import io.reactivex.subjects.BehaviorSubject;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import java.util.Collections;

public class AutoBackupManager {

  public final BackupSwitchController switchController;
  public final AssetQueryManager assetLoader;
  public final BackupTaskMgr taskMgr;
  public final AssetEntryManager backupMonitor;
  public final OfflineSignal executor;
  public final ConfigStore cloudRepo;
  public final ChangeRelay uploadRepo;

  public final BackupManager coordinator;
  public SpaceContext settings;
  /**
   * Volatile because the settings callback writes it and each run reads it on the scheduler
   * thread; a run that starts after a switch-off finds it false and does nothing.
   */
  public volatile boolean enabled;
  public Scheduler scheduler;
  /**
   * Handle to the combined trigger created on switch-on. It is null until the first switch-on.
   */
  public Disposable scheduleDisposable;

  /**
   * Starts with a value so that this source never holds back the combined trigger. Every onNext,
   * even of the same empty string, re-emits the combination, because no distinct filter is applied
   * to it.
   */
  public BehaviorSubject<String> backupPathSubject = BehaviorSubject.createDefault("");

  public AutoBackupManager(SpaceContext settings, BackupSwitchController switchController, BackupTaskMgr taskMgr, BackupManager coordinator,
      AssetQueryManager assetLoader, AssetEntryManager backupMonitor, OfflineSignal executor, ConfigStore cloudRepo, ChangeRelay uploadRepo) {
    this.settings = settings;
    this.switchController = switchController;
    this.taskMgr = taskMgr;
    this.coordinator = coordinator;
    this.assetLoader = assetLoader;
    this.backupMonitor = backupMonitor;
    this.cloudRepo = cloudRepo;
    this.uploadRepo = uploadRepo;
    this.executor = executor;
    // One worker thread, so the runs queued here execute one at a time.
    scheduler = io.reactivex.schedulers.Schedulers.from(Executors.newFixedThreadPool(1, new NamedThreadFactory("AutoBackupMgr", false)));
  }

  public final Set<BackupTarget> queryBackupAssets(final AssetQuery queryDef) {
    // A null argument falls back to a fresh default query for this space.
    AssetQuery query = queryDef != null ? queryDef : AssetQuery.create(settings);
    query.filterNeedAutoBackup();
    List<AssetEntry> assetEntries = assetLoader.queryAll(query);
    Set<BackupTarget> ret = new HashSet<>();
    Logger2.verbose("tmp", "assetEntries.size = " + assetEntries.size());
    List backupItems;
    try {
      // blockingFirst waits for the first list of items. If the stream completes without emitting,
      // the exception is caught and an empty list is used, so every asset stays a candidate.
      backupItems = coordinator.backupItemMgr.backupTaskRepository.observeAllItems().blockingFirst();
    } catch (NoSuchElementException e) {
      Logger2.debug("BackupMgr", String.valueOf(e));
      backupItems = Collections.emptyList();
    }
    // Items are indexed by taskId, which is matched against each asset's local id below; a later
    // item with the same taskId replaces an earlier one.
    Map<String, DownloadTask> itemsById = new HashMap<>();
    for (int i = 0; i < backupItems.size(); i++) {
      DownloadTask item = (DownloadTask) backupItems.get(i);
      itemsById.put(item.taskId, item);
    }
    for (int i = 0; i < assetEntries.size(); i++) {
      AssetEntry asset = assetEntries.get(i);
      // An asset with no existing item is always kept.
      DownloadTask item = itemsById.get(asset.asset.getLocalId());
      // skip assets whose backup item ended with one of these error codes
      if (item != null) {
        Integer errorCode = item.getErrorCode();
        if (errorCode.intValue() == 20209 || errorCode.intValue() == 20223
            || errorCode.intValue() == 16000 || errorCode.intValue() == 16001) {
          continue;
        }
      }
      ret.add(new BackupTarget(asset.asset.getLocalId(), asset.getResourcePath()));
    }

    Logger2.verbose("tmp", "ret.size = " + ret.size());
    return ret;
  }

  public void onAutoBackupSettingChanged(Boolean backupSetting) throws Exception {
    Logger2.debug("AutoBackupMgr", "backupSetting.autoBackupEnable() = " + backupSetting);
    this.enabled = backupSetting;
    if (this.enabled) {
      Logger2.debug("tmp", "scheduleAutoBackup");
      // combineLatest emits only after each of the four sources has emitted once, and then again
      // whenever any of them emits. TaskCombiner passes through only the latest offline value, and
      // the filter lets only true through. The timer first fires after 2 seconds and then every
      // 36000 seconds (10 hours). Entry counts and offline values are de-duplicated and debounced,
      // so a burst of changes gives one trigger.
      this.scheduleDisposable = Observable.combineLatest(
          Observable.interval(2L, 36000L, TimeUnit.SECONDS, ExecutorHolder.getExecutor()),
          backupMonitor.observeEntryCount()
              .toObservable()
              .distinctUntilChanged()
              .debounce(2, TimeUnit.SECONDS),
          backupPathSubject,
          executor.offline
              .distinctUntilChanged()
              .debounce(1, TimeUnit.SECONDS, ExecutorHolder.getExecutor()),
          TaskCombiner.INSTANCE).filter((io.reactivex.functions.Predicate<Boolean>) Boolean::booleanValue).doOnNext(trigger -> {
        Logger2.debug("tmp", "trigger doAutoBackup");
        // Each trigger builds a fresh one-shot pipeline. The dummy item only starts it, and the
        // filter rereads enabled at run time.
        Observable<Boolean> d = Observable.just("test")
            .filter((io.reactivex.functions.Predicate<String>) key -> enabled)
            .map(key ->
                AssetQuery.create(settings)
                    .filterBackupPathWhiteList()
                    .hasCloud(false)
                    .countLimit(10000))
            .map(this::queryBackupAssets)
            .doOnNext(set -> {
              Logger2.debug("tmp", StringBuilderHelper.builder("doAutoBackup requestMedias:").append(set.size()).toString());
            })
            .doOnNext(set -> {
              ArrayList<String> requestAssetIds = new ArrayList<>(set.size());
              for (BackupTarget target : set) {
                requestAssetIds.add(target.getAssetId());
              }

              // Items that remain in the running task but are absent from this request are
              // removed. For remaining {a, b, c} and request {b, d}, intersect becomes {b} and
              // needRemove becomes {a, c}.
              BackupTask task = taskMgr.findRunningTask();
              Set<String> needRemove = new HashSet<>();
              if (task != null) {
                Set<String> intersect = new HashSet<>(task.remainingAssets.keySet());
                needRemove.addAll(intersect);
                intersect.retainAll(requestAssetIds);
                needRemove.removeAll(intersect);
              }

              Logger2.debug("AutoBackupMgr", StringBuilderHelper.builder("need remove Item.size = ").append(needRemove.size()).toString());
              if (needRemove.size() > 0) {
                ArrayList<String> removeIds = new ArrayList<>(needRemove);
                // The task manager must finish initialising before items are removed.
                taskMgr.waitInitDone();
                taskMgr.backupItemMgr.removeItems(removeIds);
              }
            })
            .filter(set -> !set.isEmpty())
            .doOnNext(set -> {
              Logger2.debug("tmp", "doAutoBackup requestMedias:" + String.valueOf(set));
                taskMgr.addAssets(1, new ArrayList<>(set));
            })
            .map(set -> true)
            .defaultIfEmpty(Boolean.valueOf(false));
        // The inner run is subscribed separately, so a failure in one run is only reported to the
        // event bus and does not end the outer trigger stream; the run's result value is
        // discarded.
        d.ignoreElements().subscribeOn(scheduler).subscribe(() -> {
        }, e -> InterceptEventBus.INSTANCE.post("backup", "AutoBackupMgr",
            StringBuilderHelper.builder("scheduleAutoBackup: ")
                .append(InterceptEventBus.INSTANCE.causeDescription(e, 30,false))
                .toString()));
      }).subscribeOn(scheduler).doOnError((io.reactivex.functions.Consumer<Throwable>) e -> {
        // Errors raised by the trigger stream itself are reported the same way.
        InterceptEventBus.INSTANCE.post("backup", "AutoBackupMgr",
            StringBuilderHelper.builder("scheduleAutoBackup: ")
                .append(InterceptEventBus.INSTANCE.causeDescription(e, 30,false))
                .toString());
      }).subscribe();
    }
    else {
      Logger2.debug("tmp", "cancelAutoBackup");
      if (this.scheduleDisposable != null) {
        this.scheduleDisposable.dispose();
      }
      // Removes every asset of the running task, not only the remaining ones.
      BackupTask task = coordinator.backupTaskMgr.findRunningTask();
      if (task != null) {
        coordinator.backupItemMgr.removeItems(new ArrayList(task.assetIds));
      }
    }
  }

  public void onWhiteListChanged(Integer count) throws Exception {
    Logger2.verbose("AutoBackupMgr", "autoBackupWhiteList.size = " + count);
    // The count is only logged. Pushing a value makes the trigger re-run with its latest inputs,
    // provided the latest offline value is true.
    backupPathSubject.onNext("");
  }

  public void onChangeReceived(Change change) throws Exception {
    // The change itself is not read; the method only re-emits the path signal.
    backupPathSubject.onNext("");
  }
}
