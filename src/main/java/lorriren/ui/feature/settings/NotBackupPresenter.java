package lorriren.ui.feature.settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lorriren.BeanKeys;
import lorriren.Schedulers2;
import lorriren.ServiceLocator;
import lorriren.backup.BackupManager2;
import lorriren.backup.BackupRepository;
import lorriren.backup.BackupStatus;
import lorriren.model.LibModel;
import lorriren.model.data.DataStore;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.presentation.slim.MediaSlimer;
import lorriren.presentation.widget.mosaic.MosaicSection;
import rx.Observable;
import rx.Subscription;

/** Loads the phone's media that are neither backed up nor queued for backup, for the not-backed-up list. */
public class NotBackupPresenter {
    private final NotBackupActivity activity;
    private final NotBackupScreen screen;
    private final LibModel libModel = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL);
    private Subscription loading;

    public NotBackupPresenter(NotBackupActivity activity, NotBackupScreen screen) {
        this.activity = activity;
        this.screen = screen;
    }

    public void init() {
        reload();
    }

    public DataStore getDataStore() {
        return ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_MODEL);
    }

    /** Loads the list in the background and shows it, in one section; an empty list shows the empty view. */
    public void reload() {
        pauseLoading();
        loading = Observable.fromCallable(this::loadSections)
                .subscribeOn(Schedulers2.io())
                .observeOn(Schedulers2.ui())
                .subscribe(screen::showMedia, Throwable::printStackTrace);
    }

    /** The backup queue's state, again each time a media is queued or leaves the queue. */
    public Observable<BackupStatus> backupStatusChanges() {
        return BackupManager2.getInstance().getStatusObservable()
                .map(detail -> BackupManager2.getInstance().getStatus())
                .observeOn(Schedulers2.ui());
    }

    /** A page that is closing stops loading. */
    public void pause() {
        if (activity.isFinishing()) {
            pauseLoading();
        }
    }

    private void pauseLoading() {
        if (loading != null) {
            loading.unsubscribe();
        }
    }

    private List<MosaicSection> loadSections() {
        List<Media> medias = new ArrayList<>();
        for (LocalMedia media : libModel.queryLocalMedia()) {
            if (!MediaSlimer.isBackedUp(libModel, media) && !BackupRepository.getInstance().isPending(media.localId)) {
                medias.add(media);
            }
        }
        return medias.isEmpty() ? Collections.<MosaicSection>emptyList()
                : Collections.singletonList(new MosaicSection(256, medias, null));
    }
}
