/*
 * Loads, orders and stores media directories for the local directory screen.
 * importMediaDirByBucket returns an Observable that, when subscribed, reads dirs from the device
 * media model, sorts them and emits the list once. save and saveSyncState write dirs, then pass
 * the list before the write and the new dirs to the sync manager. The three collaborators are
 * fetched by name from the App bean registry.
 */
package lorriren.ui.main;

import android.content.Context;
import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;

import lorriren.App;
import lorriren.model.DeviceMediaModel;
import lorriren.model.MediaPathModel;
import lorriren.model.data.MediaDir;
import lorriren.service.SyncManager;
import lorriren.util.NavUtils;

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

public class LocalDirPresenter  {

    public List<MediaDir> dirList = new ArrayList<>();

    final MediaPathModel pathSpirit;

    final DeviceMediaModel deviceMediaModel;

    final SyncManager syncManager;

    private final Context context;

    public LocalDirPresenter(@NonNull Context context, RequestManager requestManager) {
        this.context = context;
        // Each bean is found by its string key and cast; a bean of another type fails here with
        // ClassCastException.
        pathSpirit = (MediaPathModel) App.getInstance().getBean("media_path_model");
        deviceMediaModel =(DeviceMediaModel) App.getInstance().getBean("session_device_media_model");
        syncManager = (SyncManager) App.getInstance().getBean("sync_spirit");
    }

	public void gotoDirLib(MediaDir dir) {
		NavUtils.gotoDir(context, dir);
	}



	/**
	 * No scheduler is set, so the import and the sort run on whatever thread subscribes.
	 */
	public Observable<List<MediaDir>> importMediaDirByBucket() {

        return Observable.create(
				new Observable.OnSubscribe<List<MediaDir>>() {
					@Override
					public void call(Subscriber<? super List<MediaDir>> subscriber) {
                        List<MediaDir> mediaDirs = deviceMediaModel.importDirsByBucket();
                        sortMediaDir(mediaDirs);

                        subscriber.onNext(mediaDirs);
                        subscriber.onCompleted();
                    }
                });
	}

    /**
     * Runs once on the load scheduler with no result for the caller. Its steps must stay in order:
     * snapshot, resolve undecided statuses, write, then notify.
     */
    public void save(final List<MediaDir> dirs){
        ObservableUtils.fromAction(new Action0() {
            @Override
            public void call() {
                // Loaded before saveDirs so the sync manager can compare the old state with the
                // new one.
                List<MediaDir> lastDirList = deviceMediaModel.loadDirs();
                // Changes the caller's MediaDir objects in place.
                changeDirTBDStatus(dirs);
                deviceMediaModel.saveDirs(dirs);
                deviceMediaModel.updateDirsFromTbdToNo();
                syncManager.setDeviceDirMonitorChanged(lastDirList, dirs);
            }
        }).subscribeOn(ObservableUtils.loadScheduler())
          .subscribe(new EmptySubscriber());
    }

    /**
     * Nothing happens until subscribed. The work runs on the io scheduler, and a single null plus
     * completion arrive on the main thread.
     */
    public Observable<Void> saveSyncState(final MediaDir dir){
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                List<MediaDir> lastDirList = deviceMediaModel.loadDirs();
                deviceMediaModel.saveMediaDir(dir);
                List<MediaDir> dirs = new ArrayList<>();
                dirs.add(dir);
                // Only the changed dir is passed as the new list.
                syncManager.setDeviceDirMonitorChanged(lastDirList, dirs);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Known paths first, by descending priority; ties and unknown paths by descending media count
    final void sortMediaDir(List<MediaDir> list) {

		// Sorts in place. For example, known A with priority 3, known B with priority 5 and
		// unknown C with 100 items order as B, A, C.
		Collections.sort(list, new Comparator<MediaDir>() {

			@Override
			public int compare(MediaDir lhs, MediaDir rhs) {
                boolean lKnown = pathSpirit.isPathKnown(lhs.path);
                boolean rKnown = pathSpirit.isPathKnown(rhs.path);

				int lPriority = lKnown ? pathSpirit.getPathPriority(lhs.path) : 0;
				int rPriority = rKnown ? pathSpirit.getPathPriority(rhs.path) : 0;

				if(lKnown && rKnown) {
					if(lPriority > rPriority) {
						return -1;
					} else if(lPriority < rPriority) {
						return 1;
					} else {
						// Equal priorities fall back to count; lhs 10 and rhs 40 give 30, so rhs
						// sorts first.
						return rhs.mediaCount - lhs.mediaCount;
					}
				} else if(lKnown || rKnown) {
					// When exactly one side is known, the known dir sorts first.
					return lKnown ? -1 : 1;
				}
				return rhs.mediaCount - lhs.mediaCount;
			}
		});
	}


    // Undecided (0) dirs become sync off (2)
    final void changeDirTBDStatus(List<MediaDir> list){
        // Any status other than 0 is left as it is.
        for (MediaDir dir : list) {
            if (dir.backupStatus == 0){
                dir.backupStatus = 2;
            }
        }
    }

}
