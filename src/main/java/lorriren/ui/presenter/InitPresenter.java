/*
 * Drives the first-run setup screen: it reads and writes an init phase kept in the session model,
 * counts device media and imports media directories, and hands initial sync setup and upgrade to
 * the sync manager. The collaborators are looked up by string key from the App bean registry in
 * the constructor, so those beans must be registered before an instance is built. initDir moves
 * the stored phase to 1 once directories are saved, so a screen reading getInitPhase can tell that
 * step is done. gotoMain ends the flow by opening the main screen and finishing the hosting
 * activity.
 */
package lorriren.ui.presenter;

import android.app.Activity;
import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.DeviceMediaModel;
import lorriren.model.MediaPathModel;
import lorriren.model.SessionModel;
import lorriren.model.api.Api;
import lorriren.model.data.MediaDir;
import lorriren.model.data.Profile;
import lorriren.presenters.Presenters;
import lorriren.service.SyncManager;
import lorriren.util.NavUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class InitPresenter {

    private final Activity activity;
    private final SyncManager syncManager;
    final SessionModel sessionModel;
    private final AppModel appModel;
    private final Api api;

    public InitPresenter(@NonNull Activity activity) {
        this.activity = activity;
        appModel = (AppModel) App.getInstance().getBean("app_model");
        sessionModel = (SessionModel) App.getInstance().getBean("session_model");
        syncManager = (SyncManager) App.getInstance().getBean("sync_spirit");
        api = (Api) App.getInstance().getBean("api");
    }

    public int getInitPhase() {
        return sessionModel.getInitPhase();
    }

    public void setInitPhase(int phase) {
        sessionModel.setInitPhase(phase);
    }

    /**
     * Emits exactly one pair from loadMediaCount and then completes; the query runs on the io
     * scheduler and the pair arrives on the Android main thread, so subscribers can update views
     * directly.
     */
    public Observable<Pair<Integer, Long>> countMedia() {
        return Observable.create(new Observable.OnSubscribe<Pair<Integer, Long>>() {
            @Override
            public void call(Subscriber<? super Pair<Integer, Long>> subscriber) {
                // The device media bean is looked up at subscription time rather than in the
                // constructor, so each subscription uses whatever is registered under that key at
                // that moment.
                DeviceMediaModel deviceMediaModel =
                        (DeviceMediaModel) App.getInstance()
                                .getBean("session_device_media_model");
                Pair<Integer, Long> pair = deviceMediaModel.loadMediaCount();
                subscriber.onNext(pair);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike countMedia, no schedulers are applied here, so the import, save and phase update run
     * on the subscribing thread unless the caller adds subscribeOn.
     */
    public Observable<Integer> initDir() {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                DeviceMediaModel deviceMediaModel =
                        (DeviceMediaModel) App.getInstance()
                                .getBean("session_device_media_model");
                MediaPathModel pathModel = (MediaPathModel) App.getInstance().getBean(
                        "media_path_model");

                List<MediaDir> mediaDirs = deviceMediaModel.importDirs();
                for (MediaDir dir : mediaDirs) {
                    // 1 = backed up by default, 0 = not backed up
                    if (pathModel.isPathBackupDefault(dir.path)) {
                        dir.backupStatus = 1;
                    } else {
                        dir.backupStatus = 0;
                    }
                }
                // Statuses are set before saving so the stored directories carry them. Phase 1 is
                // recorded only after saveDirs returns, so if the import or save throws, the phase
                // stays as it was and nothing is emitted. For example, three imported directories,
                // two of them default backup paths, are saved with statuses 1, 1, 0 and the count
                // 3 is emitted. An empty import still sets phase 1 and emits 0.
                deviceMediaModel.saveDirs(mediaDirs);
                sessionModel.setInitPhase(1);
                subscriber.onNext(Integer.valueOf(mediaDirs.size()));
                subscriber.onCompleted();

            }
        });
    }

    public Observable<Integer> init() {
        return syncManager.init();
    }

    public Observable<Integer> upgrade() {
        return syncManager.upgrade();
    }

    public void gotoMain() {
        // Finishing after navigating keeps the setup screen from staying under the main screen.
        NavUtils.gotoMain(activity);
        activity.finish();
    }

    public void saveSyncConfig(boolean enable) {
        // Passes both the session model and the API client to Presenters.setSyncEnable, which
        // decides how the flag is applied.
        Presenters.setSyncEnable(sessionModel, api, enable);
    }

    public Profile getProfile() {
        return appModel.getProfile();
    }

}
