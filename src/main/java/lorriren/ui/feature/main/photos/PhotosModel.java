package lorriren.ui.feature.main.photos;

import java.util.List;

import lorriren.model.SessionModel;
import lorriren.model.data.Media;
import lorriren.presentation.widget.mosaic.MosaicSection;
import rx.Observable;

/** What the photos tab reads of the library and the backup. */
public interface PhotosModel {

    /** Where the tab's list was scrolled to: the first row shown and its offset. */
    class ViewState {
        public int position;
        public int offset;
    }

    /** The media on the phone, and those of them not backed up yet. */
    Observable<Integer> backupMediaCount();

    Observable<Integer> backupRemainCount();

    /** As backupMediaCount and backupRemainCount, counted only while the auto backup is on. */
    Observable<Integer> autoBackupMediaCount();

    Observable<Integer> autoBackupRemainCount();

    /** One section a day. */
    Observable<List<MosaicSection>> buildSections(List<Media> medias);

    boolean isBackupEnabled();

    void enableBackup();

    /** Each later change of the backup switch. */
    Observable<Boolean> enabledChanges();

    SessionModel settings();

    ViewState getViewState();

    /** Whether the library changed since the last call. */
    boolean needsRefresh();
}
