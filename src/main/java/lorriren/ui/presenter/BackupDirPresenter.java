/*
 * Lets the user choose which device media folders are backed up. Folders are read from the device
 * media model grouped by bucket, sorted, and handed to the screen; edits are written back through
 * the same model, after which the sync manager is told how the folder set changed. Every write
 * loads the old folder list before saving so the sync manager can compare old and new lists.
 */
package lorriren.ui.presenter;

import lorriren.App;
import lorriren.model.DeviceMediaModel;
import lorriren.model.MediaPathModel;
import lorriren.model.data.MediaDir;
import lorriren.service.SyncManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import solid.rx.EmptySubscriber;
import solid.rx.ObservableUtils;

public class BackupDirPresenter {
    public List<MediaDir> dirList = new ArrayList<>();
    final MediaPathModel pathSpirit;
    final SyncManager syncManager;
    final DeviceMediaModel deviceMediaModel;

    public BackupDirPresenter() {
        pathSpirit = (MediaPathModel) App.getInstance().getBean("media_path_model");
        deviceMediaModel = (DeviceMediaModel) App.getInstance().getBean("session_device_media_model");
        syncManager = (SyncManager) App.getInstance().getBean("sync_spirit");
    }

    public Observable<List<MediaDir>> importMediaDirByBucket() {
        return Observable.create(new Observable.OnSubscribe<List<MediaDir>>() {
            @Override
            public void call(Subscriber<? super List<MediaDir>> subscriber) {
                // No scheduler is applied here, so the import and the sort run on whichever thread
                // subscribes.
                List<MediaDir> dirs = deviceMediaModel.importDirsAndCountByBucket();

                sortMediaDir(dirs);

                subscriber.onNext(dirs);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Runs on the load scheduler and discards the outcome, so callers get no completion or error
     * signal. The passed list is changed in place by changeDirTBDStatus before it is saved.
     */
    public void save(final List<MediaDir> dirs) {
        ObservableUtils.fromAction(new Action0() {
            @Override
            public void call() {
                // Read before the save so the sync manager receives the folders as they were and
                // can work out what changed.
                List<MediaDir> oldDirs = deviceMediaModel.loadDirs();

                changeDirTBDStatus(dirs);

                deviceMediaModel.saveDirs(dirs);

                deviceMediaModel.updateDirsFromTbdToNo();

                syncManager.setDeviceDirMonitorChanged(oldDirs, dirs);
            }
        }).subscribeOn(ObservableUtils.loadScheduler()).subscribe(new EmptySubscriber());
    }

    /**
     * Saves one folder on an io thread and emits a single null on the main thread when done; only
     * that folder is passed to the sync manager as the new list.
     */
    public Observable<Void> saveSyncState(final MediaDir mediaDir) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                List<MediaDir> oldDirs = deviceMediaModel.loadDirs();
                deviceMediaModel.saveMediaDir(mediaDir);

                List<MediaDir> dirs = new ArrayList<>();
                dirs.add(mediaDir);
                syncManager.setDeviceDirMonitorChanged(oldDirs, dirs);

                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sorts in place: folders whose path the path model knows come before unknown ones; among
     * known folders higher priority comes first and equal priority falls back to more media first;
     * unknown folders are ordered by media count, largest first.
     */
    final void sortMediaDir(List<MediaDir> dirs) {
        Collections.sort(dirs, new Comparator<MediaDir>() {
            @Override
            public int compare(MediaDir d1, MediaDir d2) {
                // The -1 default covers d1 known and d2 unknown, putting d1 first. Example: known
                // priority 3 against known priority 1 gives -1; two unknown folders with 5 and 12
                // items give 12 - 5 = 7, so the 12-item folder sorts first.
                int compResult = -1;

                boolean d1PathKnown = pathSpirit.isPathKnown(d1.path);
                boolean d2PathKnown = pathSpirit.isPathKnown(d2.path);

                int p1 = d1PathKnown ? pathSpirit.getPathPriority(d1.path) : 0;
                int p2 = d2PathKnown ? pathSpirit.getPathPriority(d2.path) : 0;

                if (d1PathKnown && d2PathKnown) {
                    if (p1 > p2)
                        compResult = -1;
                    else if (p1 < p2)
                        compResult = 1;
                    else
                        compResult = d2.mediaCount - d1.mediaCount;
                } else if (!d1PathKnown && !d2PathKnown) // just order by mediaCount
                {
                    compResult = d2.mediaCount - d1.mediaCount;
                } else if (!d1PathKnown)
                    compResult = 1;

                return compResult;
            }
        });
    }

    // dirs still waiting for a backup decision are marked as not backed up
    final void changeDirTBDStatus(List<MediaDir> dirs) {
        for (MediaDir d : dirs) {
            if (d.backupStatus == 0) {
                d.backupStatus = 2;
            }
        }
    }


}
