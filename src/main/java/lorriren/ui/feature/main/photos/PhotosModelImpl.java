/*
 * Answers the photos tab from the session library, the backup settings and the session model.
 * Counts are recomputed from queryLocalMedia on each subscription, and the auto-backup variants
 * emit nothing while backup is off. The libraryChanged flag is set by library change events and
 * read and cleared by needsRefresh.
 */
package lorriren.ui.feature.main.photos;

import java.util.List;

import lorriren.AccountManager;
import lorriren.BackupSettings;
import lorriren.BeanKeys;
import lorriren.SectionMappers;
import lorriren.ServiceLocator;
import lorriren.model.LibModel;
import lorriren.model.SessionModel;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.UploadState;
import lorriren.presentation.widget.mosaic.MosaicSection;
import rx.Observable;

/** The photos tab's model over the signed-in user's library and session settings. */
public class PhotosModelImpl implements PhotosModel {
    private final LibModel libModel = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL);
    /**
     * Written on whatever thread emits library changes and read by needsRefresh, hence volatile.
     */
    private volatile boolean libraryChanged;

    public PhotosModelImpl() {
        libModel.libChangeEvent().subscribe(ignored -> libraryChanged = true, Throwable::printStackTrace);
    }

    @Override
    public Observable<Integer> backupMediaCount() {
        // fromCallable delays the query until subscription and runs it on the subscriber's thread,
        // as no scheduler is set here.
        return Observable.fromCallable(() -> libModel.queryLocalMedia().size());
    }

    @Override
    public Observable<Integer> backupRemainCount() {
        return Observable.fromCallable(() -> {
            int remain = 0;
            for (LocalMedia media : libModel.queryLocalMedia()) {
                // Anything not yet uploaded counts, so 10 local media with 7 uploaded give 3.
                if (media.syncState != UploadState.STATE_UPLOADED) {
                    remain++;
                }
            }
            return remain;
        });
    }

    @Override
    public Observable<Integer> autoBackupMediaCount() {
        // The setting is checked when the count is emitted; while backup is off, the observable
        // completes without emitting.
        return backupMediaCount().filter(count -> isBackupEnabled());
    }

    @Override
    public Observable<Integer> autoBackupRemainCount() {
        return backupRemainCount().filter(count -> isBackupEnabled());
    }

    @Override
    public Observable<List<MosaicSection>> buildSections(List<Media> medias) {
        return Observable.just(medias).map(SectionMappers.toSections::call);
    }

    @Override
    public boolean isBackupEnabled() {
        return BackupSettings.getInstance().isBackupEnabled();
    }

    @Override
    public void enableBackup() {
        settings().setSyncEnable(true);
    }

    @Override
    public Observable<Boolean> enabledChanges() {
        return settings().syncEnabledChanges();
    }

    @Override
    public SessionModel settings() {
        return AccountManager.getSessionModel();
    }

    @Override
    public ViewState getViewState() {
        // nothing stores the list's position when the tab's view goes, so a new view starts at the top
        return null;
    }

    @Override
    public boolean needsRefresh() {
        // Reads and clears the flag: one change followed by two calls gives true, then false.
        boolean changed = libraryChanged;
        libraryChanged = false;
        return changed;
    }
}
