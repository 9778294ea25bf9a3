package lorriren.ui.feature.syncdetail;

import lorriren.SyncEventSource;
import lorriren.model.LibraryModel;
import lorriren.model.api.Api;
import lorriren.model.data.MediaType;
import lorriren.model.data.SyncInfo;
import lorriren.model.data.VolumeInfo;
import lorriren.presentation.ServiceLocator;
import lorriren.service.SyncManager;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * What the sync detail page shows: the library's backup state now and as it changes, the upload steps of the
 * session's sync, how many media the library holds (the page's mode: 0 is an empty library) and the
 * user's cloud storage, which the server's profile gives.
 */
class SyncDetailViewModel {
    private final LibraryModel libraryModel = (LibraryModel) ServiceLocator.getInstance().get("session_lib_model");
    private final SyncManager syncManager = (SyncManager) ServiceLocator.getInstance().get("sync_spirit");

    Observable<SyncInfo> getSyncInfo() {
        return libraryModel.getLibStateSubject().startWith(libraryModel.getLibState()).map(state -> new SyncInfo(state))
                .observeOn(AndroidSchedulers.mainThread());
    }

    Observable<SyncEventSource> getSyncEvents() {
        return syncManager.mediaUploadEvent.map(SyncEventSource::new).observeOn(AndroidSchedulers.mainThread());
    }

    int getMode() {
        return libraryModel.getMediaCount(MediaType.NO);
    }

    Observable<VolumeInfo> getVolumeInfo() {
        Api api = (Api) ServiceLocator.getInstance().get("api");
        return Observable.fromCallable(() -> api.getProfile().data)
                .map(profile -> new VolumeInfo(profile.usage, profile.quota))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
