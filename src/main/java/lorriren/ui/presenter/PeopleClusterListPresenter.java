/*
 * Presents the people-cluster list: it loads faces from FaceModel, applies the visibility changes
 * the user chose, and turns on sync. modifyFaceAction returns an Action1 so a UI stream can
 * subscribe it directly. refreshDataEvent is a public PublishSubject through which other code can
 * push merge data; this presenter never emits on it.
 */
package lorriren.ui.presenter;

import android.content.Context;
import androidx.core.util.Pair;

import lorriren.App;
import lorriren.model.FaceModel;
import lorriren.model.SessionModel;
import lorriren.model.api.Api;
import lorriren.model.data.Person;
import lorriren.model.data.PeopleCluster;
import lorriren.model.data.TriggerReason;
import lorriren.presenters.Presenters;
import lorriren.service.SyncManager;
import lorriren.ui.screen.PeopleClusterListScreen;
import lorriren.util.rx.observable.ToastErrorSubscriber;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class PeopleClusterListPresenter {
     FaceModel faceModel;
    Context context;
    private SyncManager syncManager;
    private SessionModel sessionModel;
    private Api api;

    public PeopleClusterListPresenter(Context context) {
        this.context = context;
        this.faceModel = (FaceModel) App.getInstance().getBean("session_face_model");
        this.api = (Api) App.getInstance().getBean("api");
        this.syncManager = (SyncManager) App.getInstance().getBean("sync_spirit");
        this.sessionModel = (SessionModel) App.getInstance().getBean("session_model");
    }

    /**
     * A PublishSubject delivers only the items emitted after a subscriber attaches; earlier ones
     * are not replayed.
     */
    public PublishSubject<PeopleClusterListScreen.MergeData> refreshDataEvent = PublishSubject.create();

    public Observable<Pair<List<Person>, List<PeopleCluster>>> loadFaceList() {
        // Only subscribeOn is set, so results arrive on an io thread unless the caller adds
        // observeOn.
        return faceModel.queryFaceList().subscribeOn(Schedulers.io());
    }

    public Action1<Pair<Map<Long, Boolean>, Map<Long, Boolean>>> modifyFaceAction() {
        return new Action1<Pair<Map<Long, Boolean>, Map<Long, Boolean>>>() {
            @Override
            public void call(Pair<Map<Long, Boolean>, Map<Long, Boolean>> pair) {
                // The two maps are passed as the first and second arguments. The subscription is
                // fire-and-forget: successful results are ignored and errors go to
                // ToastErrorSubscriber.
                faceModel.updateFaceVisibility(pair.first, pair.second)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ToastErrorSubscriber<Void>(context) {
                            @Override
                            public void onNext(Void aVoid) {
                            }
                        });
            }
        };
    }

    /**
     * Enables sync through Presenters, then asks SyncManager to check uploads, giving a
     * user-enabled-upload reason.
     */
    public void turnOnSyncAction() {
        Presenters.setSyncEnable(sessionModel, api, true);
        syncManager.setCheckUpload(TriggerReason.USER_ENABLE_UPLOAD);
    }

}
